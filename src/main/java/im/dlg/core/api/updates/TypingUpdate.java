/*
 * Bser form of a peer and a user id: field 1 the peer of the dialog, field 2 the id as an int.
 */
package im.dlg.core.api.updates;

import im.dlg.core.api.Peer;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * The user types in the dialog with the peer.
 */
public class TypingUpdate extends Update {

    private Peer peer;
    /**
     * Set from field 2 by parse; the no-argument constructor leaves it 0 until then.
     */
    private int uid;

    public TypingUpdate(Peer peer, int uid) {
        this.peer = peer;
        this.uid = uid;
    }

    public TypingUpdate() {

    }

    public Peer getPeer() {
        return peer;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new Peer());
        this.uid = values.getInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer makes the write fail at once, before field 1; uid is a primitive and is
        // always written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.write(2, this.uid);
    }
}
