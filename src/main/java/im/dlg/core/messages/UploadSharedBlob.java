/*
 * Request that uploads a byte blob to a destination peer under a bucket name, tagged with a long
 * random id, in Bser fields 1 to 4; it is answered by an UploadSharedBlobResponse. The static
 * parse fills a fresh instance via Bser.parse. There are no getters, so the fields are reached
 * only through encoding and toString.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class UploadSharedBlob extends im.dlg.core.network.parser.Request<UploadSharedBlobResponse> {

    public static UploadSharedBlob parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new UploadSharedBlob(), data);
    }

    private im.dlg.core.api.OutPeer destPeer;
    private String bucket;
    private byte[] blob;
    private long randomId;

    public UploadSharedBlob() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.destPeer = values.getObj(1, new im.dlg.core.api.OutPeer());
        this.bucket = values.getString(2);
        this.blob = values.getBytes(3);
        this.randomId = values.getLong(4);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // destPeer, bucket and blob are each required and checked one by one between writes.
        // randomId is a primitive long and is always written.
        if (this.destPeer == null) {
            throw new IOException();
        }
        writer.write(1, this.destPeer);
        if (this.bucket == null) {
            throw new IOException();
        }
        writer.write(2, this.bucket);
        if (this.blob == null) {
            throw new IOException();
        }
        writer.write(3, this.blob);
        writer.write(4, this.randomId);
    }

    @Override
    public String toString() {
        String res = "rpc UploadSharedBlob{";
        res += "destPeer=" + this.destPeer + "";
        res += ", bucket=" + this.bucket + "";
        res += ", blob=" + im.dlg.runtime.bser.BserUtils.bytesToString(this.blob) + "";
        res += ", randomId=" + this.randomId + "";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2660;
    }
}
