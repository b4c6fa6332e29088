/*
 * Sends one Peer object as field 1, encoded exactly as ClearChat does; only the rpc id, 3208
 * instead of 3207, tells the two requests apart.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Removes the dialog with the peer from the user's dialogs.
 */
public class DeleteChat extends im.dlg.core.network.parser.Request<im.dlg.core.api.SeqResponse> {

    public static DeleteChat parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new DeleteChat(), data);
    }

    private im.dlg.core.api.Peer peer;

    public DeleteChat(im.dlg.core.api.Peer peer) {
        this.peer = peer;
    }

    public DeleteChat() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // getObj is given a fresh Peer and its result replaces the field.
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        // Prints no peer, so logs cannot show which dialog was removed.
        return "rpc DeleteChat{}";
    }

    @Override
    public int getRpcId() {
        return 3208;
    }
}
