/*
 * A dialog message in Bser form: fields 1 to 5 are the peer, sender id, date, message id bytes and
 * content. Field 6, when present, holds an Extra whose quoted messages are themselves
 * MessageUpdates, so parse and serialize recurse through it. parse builds new objects for every
 * field, and serialize checks its three object fields before writing any of them.
 */
package im.dlg.core.api.updates;

import im.dlg.core.api.Message;
import im.dlg.core.api.Peer;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.MessageIds;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;
import im.dlg.runtime.id.UniqueId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A message of a dialog: new, or one of a loaded history. extra, the messages it quotes, is
 * optional.
 */
public class MessageUpdate extends Update {

    private Peer peer;
    private int senderId;
    private long date;
    private UniqueId messageId;
    private Message content;
    private Extra extra;

    public MessageUpdate(Peer peer, int senderId, long date, UniqueId messageId, Message content, Extra extra) {
        this.peer = peer;
        this.senderId = senderId;
        this.date = date;
        this.messageId = messageId;
        this.content = content;
        this.extra = extra;
    }

    public MessageUpdate() {

    }

    public Peer getPeer() {
        return peer;
    }

    public int getSenderId() {
        return senderId;
    }

    public long getDate() {
        return date;
    }

    public UniqueId getMessageId() {
        return messageId;
    }

    public Message getContent() {
        return content;
    }

    public Extra getExtra() {
        return extra;
    }

    @Override
    public void parse(BserValues values) {
        peer = values.getObj(1, new Peer());
        senderId = values.getInt(2);
        date = values.getLong(3);
        messageId = MessageIds.fromBytes(values.getBytes(4));
        content = values.getObj(5, new Message());
        byte[] extraBytes = values.optBytes(6);
        // An absent field 6 leaves extra null; present bytes are parsed into a new Extra, which in
        // turn reads its own nested MessageUpdates.
        extra = extraBytes == null ? null : Bser.parse(new Extra(), extraBytes);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (peer == null || messageId == null || content == null) {
            throw new IOException();
        }
        writer.write(1, peer);
        writer.write(2, senderId);
        writer.write(3, date);
        writer.write(4, messageId.toBytes());
        writer.write(5, content);
        // Field 6 is written only when set, matching the optional read in parse.
        if (extra != null) {
            writer.write(6, extra);
        }
    }

    /**
     * The messages a message forwards (forward set) or replies to.
     */
    public static class Extra extends BserObject {

        private boolean forward;
        private List<MessageUpdate> messages;

        public Extra(boolean forward, List<MessageUpdate> messages) {
            this.forward = forward;
            this.messages = messages;
        }

        public Extra() {

        }

        public boolean isForward() {
            return forward;
        }

        public List<MessageUpdate> getMessages() {
            return messages;
        }

        @Override
        public void parse(BserValues values) {
            forward = values.getBool(1);
            messages = new ArrayList<MessageUpdate>();
            // One empty MessageUpdate is added per field-2 entry before the list goes to
            // getRepeatedObj, so the list's size equals the entry count; with a count of zero the
            // list stays empty.
            for (int i = 0; i < values.getRepeatedCount(2); i++) {
                messages.add(new MessageUpdate());
            }
            values.getRepeatedObj(2, messages);
        }

        @Override
        public void serialize(BserWriter writer) throws IOException {
            // Fields 1 and 2 mirror the parse above: the flag first, then the repeated messages.
            writer.writeBool(1, forward);
            writer.writeRepeatedObj(2, messages);
        }
    }
}
