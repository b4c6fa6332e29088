/*
 * Sends one chunk of a file in three fields: the random id of the message it belongs to (1), the
 * chunk's byte offset in the file (2) and the chunk bytes (3). The answer is a VoidResponse.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by VoidResponse: the part of a message's file (by its random id) that starts
 * at the offset; the server takes parts in order.
 */
public class UploadFilePart extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static UploadFilePart parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new UploadFilePart(), data);
    }

    private long rid;
    private long offset;
    private byte[] data;

    /**
     * For a file sent in 1000-byte chunks, the second chunk is UploadFilePart(rid, 1000, bytes),
     * with bytes of length 1000 or less.
     */
    public UploadFilePart(long rid, long offset, byte[] data) {
        this.rid = rid;
        this.offset = offset;
        this.data = data;
    }

    public UploadFilePart() {

    }

    public long getRid() {
        return this.rid;
    }

    public long getOffset() {
        return this.offset;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.rid = values.getLong(1);
        this.offset = values.getLong(2);
        this.data = values.getBytes(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.rid);
        writer.write(2, this.offset);
        // The chunk bytes are required; without them serializing throws IOException after rid and
        // offset have been written.
        if (this.data == null) {
            throw new IOException();
        }
        writer.write(3, this.data);
    }

    @Override
    public String toString() {
        // The text form shows rid and offset but not the chunk bytes.
        return "rpc UploadFilePart{rid=" + this.rid + ", offset=" + this.offset + "}";
    }

    @Override
    public int getRpcId() {
        return 3600;
    }
}
