/*
 * Holds one row of the dialogs list: the peer, title and avatar, and the last message's rid, date,
 * sender, text and content type. It also holds an unread count and the pending and delivered
 * flags. These are round-trip fields 1 to 11 in Bser. The avatar is the only optional field.
 * Title, text, peer and contentType are required on write. contentType is encoded by its enum
 * ordinal.
 */
package im.dlg.core.entity;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A row of the dialogs list: the peer and its last message.
 */
public class DialogItem extends BserObject {

    private Peer peer;
    private String title;
    private AvatarFile avatar;
    private long rid;
    private long date;
    private int senderId;
    private String text;
    private ServiceContentType contentType;
    private int unreadCount;
    private boolean pending;
    private boolean delivered;

    public DialogItem(Peer peer, String title, AvatarFile avatar, long rid, long date, int senderId, String text, ServiceContentType contentType, int unreadCount, boolean pending, boolean delivered) {
        this.peer = peer;
        this.title = title;
        this.avatar = avatar;
        this.rid = rid;
        this.date = date;
        this.senderId = senderId;
        this.text = text;
        this.contentType = contentType;
        this.unreadCount = unreadCount;
        this.pending = pending;
        this.delivered = delivered;
    }

    public DialogItem() {

    }

    public Peer getPeer() {
        return this.peer;
    }

    public String getTitle() {
        return this.title;
    }

    public AvatarFile getAvatar() {
        return this.avatar;
    }

    public long getRid() {
        return this.rid;
    }

    public long getDate() {
        return this.date;
    }

    public int getSenderId() {
        return this.senderId;
    }

    public String getText() {
        return this.text;
    }

    public ServiceContentType getContentType() {
        return this.contentType;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public boolean isPending() {
        return this.pending;
    }

    public boolean isDelivered() {
        return this.delivered;
    }

    @Override
    public void parse(BserValues values) {
        this.peer = values.getObj(1, new Peer());
        this.title = values.getString(2);
        byte[] avatarBytes = values.optBytes(3);
        // Field 3 may be absent, which gives a null avatar. When present, its bytes are parsed as
        // a nested AvatarFile.
        this.avatar = avatarBytes == null ? null : Bser.parse(new AvatarFile(), avatarBytes);
        this.rid = values.getLong(4);
        this.date = values.getLong(5);
        this.senderId = values.getInt(6);
        this.text = values.getString(7);
        // contentType is stored as an ordinal, so ServiceContentType must keep its declared order,
        // or stored rows decode to the wrong type. An index outside the enum's range throws
        // ArrayIndexOutOfBoundsException. Example: the third constant is written as 2 and read
        // back as values()[2].
        this.contentType = ServiceContentType.values()[values.getInt(8)];
        this.unreadCount = values.getInt(9);
        this.pending = values.getBool(10);
        this.delivered = values.getBool(11);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Fields are written in tag order, and each required one is checked just before its own
        // write. A null title therefore throws after field 1 is already written, leaving a partial
        // record in the writer.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        if (this.title == null) {
            throw new IOException();
        }
        writer.write(2, this.title);
        // When avatar is null, field 3 is skipped, and parse reads that as no avatar. The other
        // object fields are required instead.
        if (this.avatar != null) {
            writer.write(3, this.avatar);
        }
        writer.write(4, this.rid);
        writer.write(5, this.date);
        writer.write(6, this.senderId);
        if (this.text == null) {
            throw new IOException();
        }
        writer.write(7, this.text);
        if (this.contentType == null) {
            throw new IOException();
        }
        // Writes the ordinal that parse maps back with values(), so the two must stay in step.
        writer.write(8, this.contentType.ordinal());
        writer.write(9, this.unreadCount);
        // The booleans are written with writeBool to match the getBool reads in parse.
        writer.writeBool(10, this.pending);
        writer.writeBool(11, this.delivered);
    }

    @Override
    public String toString() {
        return "DialogItem{peer=" + this.peer + ", title=" + this.title + ", avatar=" + this.avatar + ", rid=" + this.rid + ", date=" + this.date + ", senderId=" + this.senderId + ", text=" + this.text + ", contentType=" + this.contentType + ", unreadCount=" + this.unreadCount + ", pending=" + this.pending + ", delivered=" + this.delivered + "}";
    }
}
