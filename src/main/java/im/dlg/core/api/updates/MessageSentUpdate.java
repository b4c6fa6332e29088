/*
 * Tells that a message sent from this side was stored by the server, as Bser fields 1 to 4: the
 * peer, the random id, the message id as bytes, and the server's date. parse and serialize keep
 * that order.
 */
package im.dlg.core.api.updates;

import im.dlg.core.api.Peer;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.MessageIds;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;
import im.dlg.runtime.id.UniqueId;

import java.io.IOException;

/**
 * The server took the message sent under the random id.
 */
public class MessageSentUpdate extends Update {

    private Peer peer;
    private long rid;
    private UniqueId messageId;
    /**
     * The controller gives the stored message this value as both its date and its sort date, and
     * marks it SENT.
     */
    private long date;

    public MessageSentUpdate(Peer peer, long rid, UniqueId messageId, long date) {
        this.peer = peer;
        this.rid = rid;
        this.messageId = messageId;
        this.date = date;
    }

    public MessageSentUpdate() {

    }

    public Peer getPeer() {
        return peer;
    }

    public UniqueId getMessageId() {
        return messageId;
    }

    public long getDate() {
        return date;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new Peer());
        this.rid = values.getLong(2);
        this.messageId = MessageIds.fromBytes(values.getBytes(3));
        this.date = values.getLong(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.write(2, this.rid);
        // Checked after fields 1 and 2 are already written, so a null id fails partway through the
        // write.
        if (this.messageId == null) {
            throw new IOException();
        }
        writer.write(3, this.messageId.toBytes());
        writer.write(4, this.date);
    }
}
