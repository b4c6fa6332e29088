/*
 * Carries a long call id, a method string and a long timeout in Bser fields 1, 2 and 3, each
 * exposed through a getter. The static parse fills a fresh instance via Bser.parse.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class DoCallTuple extends im.dlg.core.network.parser.Response {

    public static DoCallTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new DoCallTuple(), data);
    }

    private long callId;
    private String method;
    private long timeout;

    public DoCallTuple() {

    }

    public long getCallId() {
        return this.callId;
    }

    public String getMethod() {
        return this.method;
    }

    public long getTimeout() {
        return this.timeout;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.callId = values.getLong(1);
        this.method = values.getString(2);
        this.timeout = values.getLong(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // callId is written before method is checked, so a null method throws IOException after
        // field 1 has already gone to the writer. timeout is a primitive and needs no check.
        writer.write(1, this.callId);
        if (this.method == null) {
            throw new IOException();
        }
        writer.write(2, this.method);
        writer.write(3, this.timeout);
    }

    @Override
    public String toString() {
        String res = "tuple DoCall{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2598;
    }
}
