/*
 * Holds a server file's id and size, and round-trips them as Bser fields 1 and 2. Both are
 * primitive longs, so there are no null checks.
 */
package im.dlg.core.entity;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

/**
 * A file stored on the server.
 */
public class FileLocation extends BserObject {

    private long fileId;
    private long fileSize;

    public FileLocation(long fileId, long fileSize) {
        this.fileId = fileId;
        this.fileSize = fileSize;
    }

    public FileLocation() {

    }

    public long getFileId() {
        return this.fileId;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    @Override
    public void parse(BserValues values) {
        this.fileId = values.getLong(1);
        this.fileSize = values.getLong(2);
    }

    /**
     * Unlike the other entities, this serialize declares no IOException because it has nothing to
     * validate. A default-constructed instance writes zeros for both fields.
     */
    @Override
    public void serialize(BserWriter writer) {
        writer.write(1, this.fileId);
        writer.write(2, this.fileSize);
    }

    @Override
    public String toString() {
        return "FileLocation{fileId=" + this.fileId + ", fileSize=" + this.fileSize + "}";
    }
}
