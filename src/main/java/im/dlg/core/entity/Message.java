/*
 * Models a stored message: ids, dates, sender, state, content and an optional Extra of quoted
 * messages. It round-trips these as Bser fields 1 to 8. messageId is kept as raw bytes, state as
 * its enum ordinal, and content as an encoded api Message. Extra.create builds the quoted list
 * from a wire update. getAttachment presents that list as either forwarded or replied messages,
 * chosen by Extra's forward flag.
 */
package im.dlg.core.entity;

import im.dlg.core.api.updates.MessageUpdate;
import im.dlg.core.entity.content.MessageContent;
import im.dlg.runtime.MessageIds;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;
import im.dlg.runtime.id.UniqueId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A message of a dialog as the client keeps it: rid is the client's random id for it, messageId
 * the server's.
 */
public class Message extends BserObject {

    private long rid;
    private long date;
    /**
     * Kept apart from date. Extra.create sets both to the quoted message's date.
     */
    private long sortDate;
    /**
     * Encoded with UniqueId.toBytes on write and decoded with MessageIds.fromBytes on read.
     */
    private UniqueId messageId;
    private int senderId;
    private MessageState state;
    private MessageContent content;
    private Extra extra;

    public Message(long rid, long date, long sortDate, UniqueId messageId, int senderId, MessageState state,
                   MessageContent content, Extra extra) {
        this.rid = rid;
        this.date = date;
        this.sortDate = sortDate;
        this.messageId = messageId;
        this.senderId = senderId;
        this.state = state;
        this.content = content;
        this.extra = extra;
    }

    public Message() {

    }

    public long getRid() {
        return rid;
    }

    public long getDate() {
        return date;
    }

    public long getSortDate() {
        return sortDate;
    }

    public UniqueId getMessageId() {
        return messageId;
    }

    public int getSenderId() {
        return senderId;
    }

    public MessageState getState() {
        return state;
    }

    public MessageContent getContent() {
        return content;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * The messages this one forwards or replies to, or null when it quotes none.
     */
    public Attachment getAttachment() {
        // An Extra whose list is empty counts as no attachment, the same as a null extra. Each
        // call builds a new Attachment that shares the extra's list instead of copying it.
        if (extra == null || extra.messages.isEmpty()) {
            return null;
        }
        // The forward flag alone chooses the subclass: true gives ForwardedMessages, false gives
        // RepliedMessages. Both get the same list and peer.
        return extra.forward ? new Attachment.ForwardedMessages(extra.messages, extra.peer)
                : new Attachment.RepliedMessages(extra.messages, extra.peer);
    }

    @Override
    public void parse(BserValues values) {
        rid = values.getLong(1);
        date = values.getLong(2);
        sortDate = values.getLong(3);
        messageId = MessageIds.fromBytes(values.getBytes(4));
        senderId = values.getInt(5);
        // state is stored as an ordinal, so MessageState constants must keep their order. An
        // out-of-range value throws ArrayIndexOutOfBoundsException.
        state = MessageState.values()[values.getInt(6)];
        // Field 7 holds the content as encoded api Message bytes, matching content.toMessage() in
        // serialize. They are decoded first and then turned into a MessageContent.
        content = MessageContent.create(im.dlg.core.api.Message.fromBytes(values.getBytes(7)));
        byte[] extraBytes = values.optBytes(8);
        // Field 8 is optional. When it is absent, extra is null and getAttachment returns null.
        extra = extraBytes == null ? null : Bser.parse(new Extra(), extraBytes);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // All three object fields are checked before anything is written, so unlike the other
        // entities a failure here leaves the writer untouched.
        if (messageId == null || state == null || content == null) {
            throw new IOException();
        }
        writer.write(1, rid);
        writer.write(2, date);
        writer.write(3, sortDate);
        writer.write(4, messageId.toBytes());
        writer.write(5, senderId);
        writer.write(6, state.ordinal());
        writer.write(7, content.toMessage());
        if (extra != null) {
            writer.write(8, extra);
        }
    }

    @Override
    public String toString() {
        return "Message{rid=" + rid + ", messageId=" + messageId + ", senderId=" + senderId + ", state=" + state
                + ", content=" + content + "}";
    }

    /**
     * What a message carries besides its content: the messages it forwards or replies to, and the
     * dialog they come from.
     */
    public static class Extra extends BserObject {

        private boolean forward;
        /**
         * Starts empty, so an extra created from a null wire extra, or parsed without entries,
         * holds no messages. getAttachment treats that as no attachment.
         */
        private List<Message> messages = new ArrayList<Message>();
        private Peer peer;

        /**
         * Builds the quoted messages of the wire extra (none when it is null). users are the users
         * the history step loaded; a quoted message keeps only its sender's id, and the extra the
         * dialog they come from.
         */
        public static Extra create(MessageUpdate.Extra extra, Map users) {
            Extra res = new Extra();
            if (extra != null) {
                res.forward = extra.isForward();
                for (MessageUpdate quoted : extra.getMessages()) {
                    // peer is overwritten on each quoted message, so the extra ends up with the
                    // peer of the last one, or null if that one has none. Example: quotes from A
                    // then B keep B.
                    res.peer = quoted.getPeer() == null ? null : PeerConverter.convert(quoted.getPeer());
                    // Quoted messages get rid 0, sortDate equal to date, state SENT and a null
                    // extra. Quoting is therefore only one level deep.
                    res.messages.add(new Message(0, quoted.getDate(), quoted.getDate(), quoted.getMessageId(),
                            quoted.getSenderId(), MessageState.SENT, MessageContent.create(quoted.getContent()), null));
                }
            }
            return res;
        }

        @Override
        public void parse(BserValues values) {
            forward = values.getBool(1);
            // Replaces the list and pre-fills it with as many empty Messages as field 2 has
            // entries, which getRepeatedObj then fills in order.
            messages = new ArrayList<Message>();
            for (int i = 0; i < values.getRepeatedCount(2); i++) {
                messages.add(new Message());
            }
            values.getRepeatedObj(2, messages);
            byte[] peerBytes = values.optBytes(3);
            // Field 3 is optional, and without it peer stays null, which getPeer reports as an
            // unknown source dialog.
            peer = peerBytes == null ? null : Bser.parse(new Peer(), peerBytes);
        }

        @Override
        public void serialize(BserWriter writer) throws IOException {
            writer.writeBool(1, forward);
            // Each quoted message goes through Message.serialize, so every one needs a messageId,
            // a state and content, or IOException is thrown.
            writer.writeRepeatedObj(2, messages);
            if (peer != null) {
                writer.write(3, peer);
            }
        }
    }

    /**
     * Pairs the quoted messages with the dialog they come from. The subclass decides forward
     * versus reply. The constructors are package-private, so only code in this package creates
     * instances.
     */
    public abstract static class Attachment {

        private final Collection<Message> messages;
        private final Peer peer;

        Attachment(Collection<Message> messages, Peer peer) {
            this.messages = messages;
            this.peer = peer;
        }

        public Collection<Message> getMessages() {
            return messages;
        }

        /**
         * The dialog the messages come from, or null when it is not known.
         */
        public Peer getPeer() {
            return peer;
        }

        public abstract boolean isForward();

        public static class ForwardedMessages extends Attachment {

            ForwardedMessages(Collection<Message> messages, Peer peer) {
                super(messages, peer);
            }

            @Override
            public boolean isForward() {
                return true;
            }
        }

        public static class RepliedMessages extends Attachment {

            RepliedMessages(Collection<Message> messages, Peer peer) {
                super(messages, peer);
            }

            @Override
            public boolean isForward() {
                return false;
            }
        }
    }
}
