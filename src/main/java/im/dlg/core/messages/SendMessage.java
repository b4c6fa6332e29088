/*
 * Encodes a send-message request with five fields: the peer (1), the client's random id (2), the
 * message id as bytes (3) and the message content (4). Field 5 holds the quoted message id and is
 * present only for a reply. Parse mirrors serialize, turning id bytes back into UniqueId through
 * MessageIds.fromBytes.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Sends a message to the peer under the id and the random id the client chose for it; a reply
 * names the message it quotes.
 */
public class SendMessage extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.SendMessageResponse> {

    public static SendMessage parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new SendMessage(), data);
    }

    private im.dlg.core.api.Peer peer;
    private long rid;
    private im.dlg.runtime.id.UniqueId mid;
    private im.dlg.core.api.Message message;
    private im.dlg.runtime.id.UniqueId reply;

    /**
     * reply may be null for a message that quotes nothing. mid must be set, as serialize calls
     * toBytes on it.
     */
    public SendMessage(im.dlg.core.api.Peer peer, long rid, im.dlg.runtime.id.UniqueId mid, im.dlg.core.api.Message message,
                       im.dlg.runtime.id.UniqueId reply) {
        this.peer = peer;
        this.rid = rid;
        this.mid = mid;
        this.message = message;
        this.reply = reply;
    }

    public SendMessage() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    public im.dlg.runtime.id.UniqueId getMid() {
        return this.mid;
    }

    public im.dlg.core.api.Message getMessage() {
        return this.message;
    }

    public im.dlg.runtime.id.UniqueId getReply() {
        return this.reply;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
        this.rid = values.getLong(2);
        this.mid = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(3));
        this.message = values.getObj(4, new im.dlg.core.api.Message());
        // When optBytes gives null, reply stays null rather than being decoded.
        byte[] reply = values.optBytes(5);
        this.reply = reply != null ? im.dlg.runtime.MessageIds.fromBytes(reply) : null;
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.peer);
        writer.write(2, this.rid);
        writer.write(3, this.mid.toBytes());
        writer.write(4, this.message);
        // Field 5 is left out for a plain message, which matches parse reading it as optional.
        if (this.reply != null) {
            writer.write(5, this.reply.toBytes());
        }
    }

    @Override
    public String toString() {
        // Peer and content are kept out of the text form.
        return "rpc SendMessage{}";
    }

    @Override
    public int getRpcId() {
        return 3201;
    }
}
