/*
 * Sends one Peer object as field 1 and reads it back with getObj.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Removes the messages of the dialog with the peer.
 */
public class ClearChat extends im.dlg.core.network.parser.Request<im.dlg.core.api.SeqResponse> {

    public static ClearChat parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new ClearChat(), data);
    }

    private im.dlg.core.api.Peer peer;

    public ClearChat(im.dlg.core.api.Peer peer) {
        this.peer = peer;
    }

    public ClearChat() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // parse passes a new Peer to getObj and stores what it returns, so any earlier peer is
        // dropped.
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        // The peer is left out of the text, unlike DoCall's toString.
        return "rpc ClearChat{}";
    }

    @Override
    public int getRpcId() {
        return 3207;
    }
}
