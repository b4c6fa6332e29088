/*
 * Rejects the call with the given long id; VoidResponse is its response type. The id is the only
 * field and travels under tag 1. It is a primitive, so serialize has nothing to refuse. An
 * instance built with the empty constructor sends 0. getRpcId returns 2684.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class RejectCall extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static RejectCall fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RejectCall(), data);
    }

    /**
     * @param callId call id
     */
    public RejectCall(long callId) {
        this.callId = callId;
    }

    private long callId;

    public RejectCall() {

    }

    /**
     * Returns the id set by the constructor or by parse, or 0 if neither has run.
     */
    public long getCallId() {
        return this.callId;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.callId = values.getLong(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.callId);
    }

    @Override
    public String toString() {
        String res = "rpc RejectCall{";
        res += "callId=" + this.callId;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2684;
    }
}
