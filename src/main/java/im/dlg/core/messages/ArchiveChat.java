/*
 * Builds the request that archives the chat with one peer; ChangeResponse is its response type.
 * The peer is the only field and travels as tag 1. parse reads that tag and serialize writes it. A
 * null peer is refused with IOException. getRpcId returns the fixed number 2654, which tells this
 * call apart from the other request classes.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Archives the chat with the given peer.
 */
public class ArchiveChat extends im.dlg.core.network.parser.Request<ChangeResponse> {

    public static ArchiveChat fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new ArchiveChat(), data);
    }

    private im.dlg.core.api.Peer peer;

    public ArchiveChat(im.dlg.core.api.Peer peer) {
        this.peer = peer;
    }

    /**
     * The empty constructor lets fromBytes hand a blank instance to Bser.parse, which fills in the
     * peer.
     */
    public ArchiveChat() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "rpc ArchiveChat{";
        res += "peer=" + this.peer;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2654;
    }
}
