/*
 * Sends one call id under tag 1 to end that call. parse reads the id from the same tag, and
 * getRpcId marks the request as 3702.
 */
package im.dlg.core.messages;

/**
 * Ends a call by its id.
 */
public class EndCall extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static EndCall parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new EndCall(), data);
    }

    private long callId;

    public EndCall(long callId) {
        this.callId = callId;
    }

    public EndCall() {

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
        // Writing a long needs no null check, so this serialize declares no IOException.
        writer.write(1, this.callId);
    }

    @Override
    public String toString() {
        return "rpc EndCall{callId=" + this.callId + "}";
    }

    @Override
    public int getRpcId() {
        return 3702;
    }
}
