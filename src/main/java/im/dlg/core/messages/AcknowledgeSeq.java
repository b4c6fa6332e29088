/*
 * Carries one int, seq, as field 1 of an rpc request; parse and serialize use the same field
 * number, so bytes written by one side read back into an equal object.
 */
package im.dlg.core.messages;

/**
 * Request answered by VoidResponse: the client has handled the updates up to seq.
 */
public class AcknowledgeSeq extends im.dlg.core.network.parser.Request<VoidResponse> {

    /**
     * Builds an empty instance and hands it with the bytes to Bser.parse, which is why the
     * no-argument constructor exists.
     */
    public static AcknowledgeSeq parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new AcknowledgeSeq(), data);
    }

    private int seq;

    public AcknowledgeSeq(int seq) {
        this.seq = seq;
    }

    public AcknowledgeSeq() {

    }

    public int getSeq() {
        return this.seq;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.seq = values.getInt(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.seq);
    }

    @Override
    public String toString() {
        return "rpc AcknowledgeSeq{seq=" + this.seq + "}";
    }

    @Override
    public int getRpcId() {
        return 3304;
    }
}
