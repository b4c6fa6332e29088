/*
 * Builds the request that removes the reaction with a given code from one message in a peer's
 * chat; ReactionResponse is its response type. Three fields travel under tags 1 (peer), 4 (message
 * id) and 3 (code), and tag 2 is not used here. parse reads the same tags that serialize writes.
 * The class has the same layout as MessageSetReaction and differs only in its RPC id.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class MessageRemoveReaction extends im.dlg.core.network.parser.Request<ReactionResponse> {

    public static MessageRemoveReaction fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new MessageRemoveReaction(), data);
    }

    /**
     * @param peer to remove reaction from
     * @param mid  MID
     * @param code code
     */
    public MessageRemoveReaction(im.dlg.core.api.Peer peer, im.dlg.runtime.id.UniqueId mid, String code) {
        this.peer = peer;
        this.mid = mid;
        this.code = code;
    }

    private im.dlg.core.api.Peer peer;
    private im.dlg.runtime.id.UniqueId mid;
    private String code;

    public MessageRemoveReaction() {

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
        // The message id travels as raw bytes at tag 4 and is rebuilt through
        // MessageIds.fromBytes, which pairs with the mid.toBytes call in serialize.
        this.mid = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(4));
        this.code = values.getString(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Fields are written in the order peer, mid, code. A null code therefore throws only after
        // tags 1 and 4 have already gone to the writer.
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
        String res = "rpc MessageRemoveReaction{";
        res += "peer=" + this.peer;
        res += ", mid=" + this.mid;
        res += ", code=" + this.code;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 220;
    }
}
