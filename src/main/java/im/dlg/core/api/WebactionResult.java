/*
 * Carries one required RawParams result in Bser field 1. Parse decodes it with getObj into a fresh
 * RawParams, and serialize writes it back as a nested object.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class WebactionResult extends BserObject {

    private RawParams result;

    public WebactionResult(RawParams result) {
        this.result = result;
    }

    public WebactionResult() {

    }

    @Override
    public void parse(BserValues values) {
        this.result = values.getObj(1, new RawParams());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Serialize throws IOException when result is null, as it is after the no-argument
        // constructor.
        if (this.result == null) {
            throw new IOException();
        }
        writer.write(1, this.result);
    }

    @Override
    public String toString() {
        return "WebactionResult{result=" + this.result + "}";
    }
}
