/*
 * Wraps one long call id, sent and read as field 1; Bser.parse fills a fresh instance through
 * parse.
 */
package im.dlg.core.messages;

/**
 * Answers a ringing call by its id.
 */
public class AnswerCall extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static AnswerCall parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new AnswerCall(), data);
    }

    private long callId;

    public AnswerCall(long callId) {
        this.callId = callId;
    }

    public AnswerCall() {

    }

    public long getCallId() {
        return this.callId;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.callId = values.getLong(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.callId);
    }

    @Override
    public String toString() {
        return "rpc AnswerCall{callId=" + this.callId + "}";
    }

    @Override
    public int getRpcId() {
        // Each request class returns its own constant, the same for every instance; this one
        // differs from the others here, for example 3700 for DoCall.
        return 3701;
    }
}
