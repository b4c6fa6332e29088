/*
 * Builds the request that puts a reaction, named by its code, on one message in a peer's chat;
 * ReactionResponse is its response type. The peer goes under tag 1, the message id as bytes under
 * tag 4, and the code under tag 3. parse and serialize use these same tags. It matches
 * MessageRemoveReaction field for field, and only the RPC id, 210, tells the two apart.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class MessageSetReaction extends im.dlg.core.network.parser.Request<ReactionResponse> {

    public static MessageSetReaction fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new MessageSetReaction(), data);
    }

    /**
     * @param peer peer
     * @param mid  MID
     * @param code code
     */
    public MessageSetReaction(im.dlg.core.api.Peer peer, im.dlg.runtime.id.UniqueId mid, String code) {
        this.peer = peer;
        this.mid = mid;
        this.code = code;
    }

    private im.dlg.core.api.Peer peer;
    private im.dlg.runtime.id.UniqueId mid;
    private String code;

    public MessageSetReaction() {

    }

    public im.dlg.runtime.id.UniqueId getMid() {
        return this.mid;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
        // The message id is carried as bytes and turned back into a UniqueId with
        // MessageIds.fromBytes, which matches the toBytes call in serialize.
        this.mid = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(4));
        this.code = values.getString(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Writes peer, then mid, then code. A null peer throws before anything is written, while a
        // null code throws after tags 1 and 4 are already written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.write(4, this.mid.toBytes());
        if (this.code == null) {
            throw new IOException();
        }
        writer.write(3, this.code);
    }

    @Override
    public String toString() {
        String res = "rpc MessageSetReaction{";
        res += "peer=" + this.peer;
        res += ", mid=" + this.mid;
        res += ", code=" + this.code;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 210;
    }
}
