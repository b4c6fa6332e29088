/*
 * Update carrying new content for a message in a Peer's chat. The Peer and Message travel as
 * nested Bser objects in fields 1 and 3. The UniqueId in field 2 travels as bytes, decoded with
 * MessageIds.fromBytes and encoded with toBytes, and serialize requires all three.
 */
package im.dlg.core.api.updates;

import im.dlg.core.api.Message;
import im.dlg.core.api.Peer;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.MessageIds;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;
import im.dlg.runtime.id.UniqueId;

import java.io.IOException;

/**
 * A message was edited.
 */
public class MessageContentUpdate extends Update {

    private Peer peer;
    private UniqueId messageId;
    private Message content;

    public MessageContentUpdate(Peer peer, UniqueId messageId, Message content) {
        this.peer = peer;
        this.messageId = messageId;
        this.content = content;
    }

    public MessageContentUpdate() {

    }

    public Peer getPeer() {
        return peer;
    }

    public UniqueId getMessageId() {
        return messageId;
    }

    public Message getContent() {
        return content;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new Peer());
        // The id is not a Bser object, so it is kept as a raw byte field and converted here.
        this.messageId = MessageIds.fromBytes(values.getBytes(2));
        this.content = values.getObj(3, new Message());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each check sits just before its write, so a missing messageId or content throws
        // IOException after the earlier fields are already in the writer.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        if (this.messageId == null) {
            throw new IOException();
        }
        writer.write(2, this.messageId.toBytes());
        if (this.content == null) {
            throw new IOException();
        }
        writer.write(3, this.content);
    }
}
