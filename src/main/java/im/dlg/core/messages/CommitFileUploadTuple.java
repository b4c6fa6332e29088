/*
 * Holds one uploaded-file object in Bser field 1. The static parse decodes it into a fresh
 * instance through Bser.parse, and getUpload reads it back.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class CommitFileUploadTuple extends im.dlg.core.network.parser.Response {

    public static CommitFileUploadTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CommitFileUploadTuple(), data);
    }

    private im.dlg.core.api.UploadedFile upload;

    public CommitFileUploadTuple() {

    }

    public im.dlg.core.api.UploadedFile getUpload() {
        return this.upload;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.upload = values.getObj(1, new im.dlg.core.api.UploadedFile());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Field 1 is required: encoding an instance whose upload was never set fails with an
        // IOException instead of writing an empty message.
        if (this.upload == null) {
            throw new IOException();
        }
        writer.write(1, this.upload);
    }

    @Override
    public String toString() {
        String res = "tuple CommitFileUpload{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 138;
    }
}
