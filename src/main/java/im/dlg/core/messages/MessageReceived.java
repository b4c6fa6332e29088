/*
 * Sends one message id under tag 1 in byte form. serialize turns it into bytes with toBytes, and
 * parse rebuilds it with MessageIds.fromBytes.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Tells the sender that the message has reached the user.
 */
public class MessageReceived extends im.dlg.core.network.parser.Request<im.dlg.core.api.SeqResponse> {

    public static MessageReceived parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new MessageReceived(), data);
    }

    private im.dlg.runtime.id.UniqueId mid;

    public MessageReceived(im.dlg.runtime.id.UniqueId mid) {
        this.mid = mid;
    }

    public MessageReceived() {

    }

    public im.dlg.runtime.id.UniqueId getMid() {
        return this.mid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // MessageIds.fromBytes turns the tag-1 bytes back into the UniqueId that serialize wrote.
        this.mid = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(1));
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // mid must be set before serializing; calling toBytes on null throws NullPointerException.
        writer.write(1, this.mid.toBytes());
    }

    @Override
    public String toString() {
        // The message id is left out of this string.
        return "rpc MessageReceived{}";
    }

    @Override
    public int getRpcId() {
        return 3205;
    }
}
