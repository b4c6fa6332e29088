/*
 * Holds one webaction result object in Bser field 1. The static parse fills a fresh instance via
 * Bser.parse, and serialize writes the field back; no getter exposes the result.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class CompleteWebactionTuple extends im.dlg.core.network.parser.Response {

    public static CompleteWebactionTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CompleteWebactionTuple(), data);
    }

    private im.dlg.core.api.WebactionResult webaction;

    public CompleteWebactionTuple() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.webaction = values.getObj(1, new im.dlg.core.api.WebactionResult());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // A missing result makes encoding fail with an IOException rather than emit a message
        // without field 1.
        if (this.webaction == null) {
            throw new IOException();
        }
        writer.write(1, this.webaction);
    }

    @Override
    public String toString() {
        String res = "tuple CompleteWebaction{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 124;
    }
}
