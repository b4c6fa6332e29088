/*
 * Sends a file id, a byte offset and a byte limit as fields 1, 2 and 3, and reads them back in the
 * same order.
 */
package im.dlg.core.messages;

/**
 * Request answered by DownloadSharedBlobTuple: at most limit bytes of the file from the offset;
 * a shorter part is the file's last.
 */
public class DownloadFilePart extends im.dlg.core.network.parser.Request<DownloadSharedBlobTuple> {

    public static DownloadFilePart parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new DownloadFilePart(), data);
    }

    private long fileId;
    /**
     * offset is a long, so positions past the int range fit, while limit is an int, capping one
     * part below 2^31 bytes.
     */
    private long offset;
    private int limit;

    /**
     * For offset 4096 and limit 1024 the part covers bytes 4096 to 5119; a reply shorter than 1024
     * bytes ends the file.
     */
    public DownloadFilePart(long fileId, long offset, int limit) {
        this.fileId = fileId;
        this.offset = offset;
        this.limit = limit;
    }

    public DownloadFilePart() {

    }

    public long getFileId() {
        return this.fileId;
    }

    public long getOffset() {
        return this.offset;
    }

    public int getLimit() {
        return this.limit;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.fileId = values.getLong(1);
        this.offset = values.getLong(2);
        this.limit = values.getInt(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.fileId);
        writer.write(2, this.offset);
        writer.write(3, this.limit);
    }

    @Override
    public String toString() {
        return "rpc DownloadFilePart{fileId=" + this.fileId + ", offset=" + this.offset + ", limit=" + this.limit + "}";
    }

    @Override
    public int getRpcId() {
        return 3602;
    }
}
