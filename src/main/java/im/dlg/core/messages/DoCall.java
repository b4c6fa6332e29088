/*
 * Sends one Peer object as field 1 and reads it back into a new Peer with getObj.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by DoCallTuple: calls the peer, which then rings.
 */
public class DoCall extends im.dlg.core.network.parser.Request<DoCallTuple> {

    public static DoCall parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new DoCall(), data);
    }

    private im.dlg.core.api.Peer peer;

    public DoCall(im.dlg.core.api.Peer peer) {
        this.peer = peer;
    }

    public DoCall() {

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
        // Checks peer before anything is written, so a null peer fails with IOException and the
        // writer receives nothing for this request.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        // Includes the peer in the text, through Peer's own toString.
        return "rpc DoCall{peer=" + this.peer + "}";
    }

    @Override
    public int getRpcId() {
        return 3700;
    }
}
