/*
 * Sends the peer of the dialog being typed in, as the object in field 1; the answer is a
 * VoidResponse with no content.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Tells the other side of the dialog with the peer that the user types.
 */
public class Typing extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static Typing parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new Typing(), data);
    }

    private im.dlg.core.api.Peer peer;

    public Typing(im.dlg.core.api.Peer peer) {
        this.peer = peer;
    }

    public Typing() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // A fresh Peer is passed for getObj to fill from field 1.
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        // The peer is left out of the text form.
        return "rpc Typing{}";
    }

    @Override
    public int getRpcId() {
        return 3800;
    }
}
