package im.dlg.core.api;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A group as the server describes it.
 */
public class GroupInfo extends BserObject {

    private int id;
    private long accessHash;
    private String title;

    public GroupInfo(int id, long accessHash, String title) {
        this.id = id;
        this.accessHash = accessHash;
        this.title = title;
    }

    public GroupInfo() {

    }

    public int getId() {
        return this.id;
    }

    @Override
    public void parse(BserValues values) {
        this.id = values.getInt(1);
        this.accessHash = values.getLong(2);
        this.title = values.getString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.id);
        writer.write(2, this.accessHash);
        if (this.title == null) {
            throw new IOException();
        }
        writer.write(3, this.title);
    }

    @Override
    public String toString() {
        return "GroupInfo{id=" + this.id + ", accessHash=" + this.accessHash + ", title=" + this.title + "}";
    }
}
