/*
 * Sends one peer as a nested Bser object under tag 1. parse reads it back into a new Peer with
 * getObj.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by PresenceResponse: whether the peer is online and when it was last seen.
 */
public class LoadPresence extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.PresenceResponse> {

    public static LoadPresence parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LoadPresence(), data);
    }

    private im.dlg.core.api.Peer peer;

    public LoadPresence(im.dlg.core.api.Peer peer) {
        this.peer = peer;
    }

    public LoadPresence() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // getObj is given a fresh Peer to decode tag 1 into, and its result replaces peer.
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        // The peer is not shown in this string.
        return "rpc LoadPresence{}";
    }

    @Override
    public int getRpcId() {
        return 3206;
    }
}
