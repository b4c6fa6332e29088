/*
 * Update with a single Peer in field 1: parse has getObj fill a new Peer, and serialize writes it
 * as a nested object.
 */
package im.dlg.core.api.updates;

import im.dlg.core.api.Peer;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class ChatDeletedUpdate extends Update {

    private Peer peer;

    public ChatDeletedUpdate(Peer peer) {
        this.peer = peer;
    }

    public ChatDeletedUpdate() {

    }

    public Peer getPeer() {
        return peer;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new Peer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer, left by the no-argument constructor until parse runs, makes serialize throw
        // IOException.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
    }
}
