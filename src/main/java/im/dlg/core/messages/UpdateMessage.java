/*
 * Request that sends a message id and an updated message, both carried as byte arrays in Bser
 * fields 2 and 3, and is answered by an UpdateMessageResponse. Each value is converted by its own
 * type: MessageIds.fromBytes and Message.fromBytes on decode, toBytes on encode.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class UpdateMessage extends im.dlg.core.network.parser.Request<UpdateMessageResponse> {

    public static UpdateMessage parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new UpdateMessage(), data);
    }

    private im.dlg.runtime.id.UniqueId mid;
    private im.dlg.core.api.Message updatedMessage;

    public UpdateMessage(im.dlg.runtime.id.UniqueId mid, im.dlg.core.api.Message updatedMessage) {
        this.mid = mid;
        this.updatedMessage = updatedMessage;
    }

    public UpdateMessage() {

    }

    public im.dlg.runtime.id.UniqueId getMid() {
        return this.mid;
    }

    public im.dlg.core.api.Message getUpdatedMessage() {
        return this.updatedMessage;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // Field numbering starts at 2 here, and neither parse nor serialize uses a field 1.
        this.mid = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(2));
        this.updatedMessage = im.dlg.core.api.Message.fromBytes(values.getBytes(3));
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(2, this.mid.toBytes());
        if (this.updatedMessage == null) {
            throw new IOException();
        }
        writer.write(3, this.updatedMessage.toBytes());
    }

    @Override
    public String toString() {
        String res = "rpc UpdateMessage{";
        // Both fields go into the text through their own toString.
        res += "mid=" + this.mid + "";
        res += ", updatedMessage=" + this.updatedMessage + "";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2658;
    }
}
