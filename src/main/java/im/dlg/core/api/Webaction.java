/*
 * Names a server-side action in field 1 and optionally attaches RawParams in field 2 as a nested
 * Bser object. Parse decodes the params bytes only when they are present, and serialize omits
 * field 2 when params is null.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * An action run on the server by name.
 */
public class Webaction extends BserObject {

    private String name;
    private RawParams params;

    public Webaction(String name, RawParams params) {
        this.name = name;
        this.params = params;
    }

    public Webaction() {

    }

    @Override
    public void parse(BserValues values) {
        this.name = values.getString(1);
        // When optBytes yields null, params stays null rather than becoming an empty RawParams.
        byte[] paramsBytes = values.optBytes(2);
        this.params = paramsBytes == null ? null : Bser.parse(new RawParams(), paramsBytes);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Name is required, but params is not.
        if (this.name == null) {
            throw new IOException();
        }
        writer.write(1, this.name);
        if (this.params != null) {
            writer.write(2, this.params);
        }
    }

    @Override
    public String toString() {
        return "Webaction{name=" + this.name + ", params=" + this.params + "}";
    }
}
