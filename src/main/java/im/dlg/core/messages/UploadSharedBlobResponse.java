/*
 * Carries the long id a shared blob was stored under, read from and written to field 1.
 */
package im.dlg.core.messages;

import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * Answer to a shared blob upload: the id the blob is stored under.
 */
public class UploadSharedBlobResponse extends Response {

    public static UploadSharedBlobResponse parse(byte[] data) {
        return Bser.parse(new UploadSharedBlobResponse(), data);
    }

    private long blobId;

    public UploadSharedBlobResponse() {

    }

    @Override
    public void parse(BserValues values) {
        this.blobId = values.getLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // blobId is a primitive, so there is no null check and zero is written if parse never ran.
        writer.write(1, this.blobId);
    }

    @Override
    public String toString() {
        return "response UploadSharedBlob{blobId=" + this.blobId + "}";
    }

    @Override
    public int getRpcId() {
        return 3010;
    }
}
