/*
 * Maps a user record to and from Bser fields 1 to 6: id, access hash, name, nick, bot flag, and an
 * avatar FileLocation nested as bytes. Name is the only field serialize insists on. Nick and
 * avatar are written only when set and read with the optional getters, so a round trip keeps their
 * absence. The five-argument constructor delegates to the six-argument one with a null avatar.
 */
package im.dlg.core.api;

import im.dlg.core.entity.FileLocation;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A user as the server describes it; the nick and the avatar's file are optional.
 */
public class User extends BserObject {

    private int id;
    private long accessHash;
    private String name;
    private String nick;
    private boolean bot;
    private FileLocation avatar;

    public User(int id, long accessHash, String name, String nick, boolean bot) {
        this(id, accessHash, name, nick, bot, null);
    }

    public User(int id, long accessHash, String name, String nick, boolean bot, FileLocation avatar) {
        this.id = id;
        this.accessHash = accessHash;
        this.name = name;
        this.nick = nick;
        this.bot = bot;
        this.avatar = avatar;
    }

    public User() {

    }

    public int getId() {
        return this.id;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public String getName() {
        return this.name;
    }

    public String getNick() {
        return this.nick;
    }

    public boolean isBot() {
        return this.bot;
    }

    public FileLocation getAvatar() {
        return this.avatar;
    }

    @Override
    public void parse(BserValues values) {
        this.id = values.getInt(1);
        this.accessHash = values.getLong(2);
        this.name = values.getString(3);
        // Field 4 may be absent and nick may end up null here, which matches serialize skipping
        // the field when nick is null.
        this.nick = values.optString(4);
        this.bot = values.getBool(5);
        // The avatar arrives as raw bytes and is decoded into a new FileLocation only when
        // non-null; otherwise avatar stays null.
        byte[] avatar = values.optBytes(6);
        this.avatar = avatar == null ? null : Bser.parse(new FileLocation(), avatar);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.id);
        writer.write(2, this.accessHash);
        // A null name stops serialization with IOException after the id and access hash have
        // already been written.
        if (this.name == null) {
            throw new IOException();
        }
        writer.write(3, this.name);
        if (this.nick != null) {
            writer.write(4, this.nick);
        }
        // The flag goes through writeBool, pairing with getBool in parse, while the other fields
        // use write.
        writer.writeBool(5, this.bot);
        if (this.avatar != null) {
            writer.write(6, this.avatar);
        }
    }

    @Override
    public String toString() {
        // The avatar is left out of this text.
        return "User{id=" + this.id + ", accessHash=" + this.accessHash + ", name=" + this.name + ", nick=" + this.nick + ", bot=" + this.bot + "}";
    }
}
