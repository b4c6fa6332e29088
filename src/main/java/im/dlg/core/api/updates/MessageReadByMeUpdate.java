/*
 * Bser form of a peer and a date: field 1 holds the peer and field 2 the date as a long, in the
 * same order for parse and serialize.
 */
package im.dlg.core.api.updates;

import im.dlg.core.api.Peer;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * The user read the peer's messages up to the date on another device.
 */
public class MessageReadByMeUpdate extends Update {

    private Peer peer;
    /**
     * The controller merges this into its stored date with max, so a late, older date leaves that
     * date unchanged.
     */
    private long date;

    public MessageReadByMeUpdate(Peer peer, long date) {
        this.peer = peer;
        this.date = date;
    }

    public MessageReadByMeUpdate() {

    }

    public Peer getPeer() {
        return peer;
    }

    public long getDate() {
        return date;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new Peer());
        this.date = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the peer can be missing; a null one fails the write before any field goes out.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.write(2, this.date);
    }
}
