/*
 * Identifies a stored file by two longs, fileId in Bser field 1 and accessHash in field 2, which
 * parse reads and serialize writes back. Only fileId has a getter.
 */
package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * A file the server has stored.
 */
public class UploadedFile extends BserObject {

    private long fileId;
    private long accessHash;

    public UploadedFile(long fileId, long accessHash) {
        this.fileId = fileId;
        this.accessHash = accessHash;
    }

    public UploadedFile() {

    }

    public long getFileId() {
        return this.fileId;
    }

    @Override
    public void parse(BserValues values) {
        this.fileId = values.getLong(1);
        this.accessHash = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) {
        writer.write(1, this.fileId);
        writer.write(2, this.accessHash);
    }

    @Override
    public String toString() {
        return "UploadedFile{fileId=" + this.fileId + ", accessHash=" + this.accessHash + "}";
    }
}
