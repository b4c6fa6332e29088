/*
 * Update saying whether a chat is archived: its Peer is in field 1 and the boolean is in field 2,
 * decoded and written in that order.
 */
package im.dlg.core.api.updates;

import im.dlg.core.api.Peer;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

public class ChatArchivedUpdate extends Update {

    private Peer peer;
    private boolean archived;

    public ChatArchivedUpdate(Peer peer, boolean archived) {
        this.peer = peer;
        this.archived = archived;
    }

    public ChatArchivedUpdate() {

    }

    public Peer getPeer() {
        return peer;
    }

    public boolean isArchived() {
        return archived;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new Peer());
        this.archived = values.getBool(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Peer is required and is checked before anything is written. The flag is sent with
        // writeBool and read back with getBool.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.writeBool(2, this.archived);
    }
}
