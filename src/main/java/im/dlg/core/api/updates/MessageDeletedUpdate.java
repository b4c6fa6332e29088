/*
 * Carries the removal of some messages from one peer's conversation as a Bser update. Field 1 is
 * the peer, and field 2 repeats once per removed message id, each id stored as its bytes. parse
 * and serialize use the same field numbers, so a change to one needs the same change in the other.
 */
package im.dlg.core.api.updates;

import im.dlg.core.api.Peer;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.MessageIds;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;
import im.dlg.runtime.id.UniqueId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageDeletedUpdate extends Update {

    private Peer peer;
    private List<UniqueId> messageIds;

    public MessageDeletedUpdate(Peer peer, List<UniqueId> messageIds) {
        this.peer = peer;
        this.messageIds = messageIds;
    }

    public MessageDeletedUpdate() {

    }

    public Peer getPeer() {
        return peer;
    }

    public List<UniqueId> getMessageIds() {
        return messageIds;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new Peer());
        // A fresh list on each parse, so ids from an earlier parse into the same object are
        // dropped.
        this.messageIds = new ArrayList<UniqueId>();
        for (byte[] val : values.readRepeatedBytes(2)) {
            this.messageIds.add(MessageIds.fromBytes(val));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        for (UniqueId v : this.messageIds) {
            writer.write(2, v.toBytes());
        }
    }
}
