package im.dlg.core.messages;

/**
 * Request answered by CommitFileUploadTuple: the parts sent for a message's file (by its random
 * id) are the whole file; the answer names the file the server stored.
 */
public class CommitFileUpload extends im.dlg.core.network.parser.Request<CommitFileUploadTuple> {

    public static CommitFileUpload parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CommitFileUpload(), data);
    }

    private long rid;

    /**
     * rid must be the same random id the file's parts were sent with.
     */
    public CommitFileUpload(long rid) {
        this.rid = rid;
    }

    public CommitFileUpload() {

    }

    public long getRid() {
        return this.rid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // Field 1 here and in serialize must stay the same number.
        this.rid = values.getLong(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.rid);
    }

    @Override
    public String toString() {
        return "rpc CommitFileUpload{rid=" + this.rid + "}";
    }

    @Override
    public int getRpcId() {
        return 3601;
    }
}
