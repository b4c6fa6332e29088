/*
 * Wraps one byte array in Bser field 1, which getBlob reads after the static parse has filled a
 * fresh instance through Bser.parse.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class DownloadSharedBlobTuple extends im.dlg.core.network.parser.Response {

    public static DownloadSharedBlobTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new DownloadSharedBlobTuple(), data);
    }

    private byte[] blob;

    public DownloadSharedBlobTuple() {

    }

    public byte[] getBlob() {
        return this.blob;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.blob = values.getBytes(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // A null blob makes serialize throw IOException, but an empty array passes the check and
        // is written.
        if (this.blob == null) {
            throw new IOException();
        }
        writer.write(1, this.blob);
    }

    @Override
    public String toString() {
        String res = "tuple DownloadSharedBlob{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2663;
    }
}
