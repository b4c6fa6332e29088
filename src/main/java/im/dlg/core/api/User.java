package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A user as the server describes it; the nick is optional.
 */
public class User extends BserObject {

    private int id;
    private long accessHash;
    private String name;
    private String nick;
    private boolean bot;

    public User(int id, long accessHash, String name, String nick, boolean bot) {
        this.id = id;
        this.accessHash = accessHash;
        this.name = name;
        this.nick = nick;
        this.bot = bot;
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

    @Override
    public void parse(BserValues values) {
        this.id = values.getInt(1);
        this.accessHash = values.getLong(2);
        this.name = values.getString(3);
        this.nick = values.optString(4);
        this.bot = values.getBool(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.id);
        writer.write(2, this.accessHash);
        if (this.name == null) {
            throw new IOException();
        }
        writer.write(3, this.name);
        if (this.nick != null) {
            writer.write(4, this.nick);
        }
        writer.writeBool(5, this.bot);
    }

    @Override
    public String toString() {
        return "User{id=" + this.id + ", accessHash=" + this.accessHash + ", name=" + this.name + ", nick=" + this.nick + ", bot=" + this.bot + "}";
    }
}
