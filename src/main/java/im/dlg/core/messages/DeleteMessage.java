/*
 * Sends a message's UniqueId as raw bytes in field 1; serialize turns it into bytes with toBytes
 * and parse turns them back with MessageIds.fromBytes.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Deletes a message of the user's dialog for both sides.
 */
public class DeleteMessage extends im.dlg.core.network.parser.Request<im.dlg.core.api.SeqResponse> {

    public static DeleteMessage parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new DeleteMessage(), data);
    }

    private im.dlg.runtime.id.UniqueId mid;

    public DeleteMessage(im.dlg.runtime.id.UniqueId mid) {
        this.mid = mid;
    }

    public DeleteMessage() {

    }

    public im.dlg.runtime.id.UniqueId getMid() {
        return this.mid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // The id travels only as bytes, so toBytes and MessageIds.fromBytes must stay in step for
        // a round trip to give back the same id.
        this.mid = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(1));
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.mid.toBytes());
    }

    @Override
    public String toString() {
        return "rpc DeleteMessage{}";
    }

    @Override
    public int getRpcId() {
        return 3202;
    }
}
