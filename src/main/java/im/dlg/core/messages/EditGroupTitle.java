/*
 * Sends a group's new title as a Bser request. groupId, rid and title go under tags 1, 2 and 3 in
 * both serialize and parse. title is the one field checked for null before it is written.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by ModeUpdate: a member sets the group's title; the answer holds the members
 * count and the date.
 */
public class EditGroupTitle extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.ModeUpdate> {

    /**
     * Creates a blank instance and lets Bser.parse fill it from the bytes.
     */
    public static EditGroupTitle parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new EditGroupTitle(), data);
    }

    private int groupId;
    private long rid;
    private String title;

    public EditGroupTitle(int groupId, long rid, String title) {
        this.groupId = groupId;
        this.rid = rid;
        this.title = title;
    }

    public EditGroupTitle() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public long getRid() {
        return this.rid;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.groupId = values.getInt(1);
        this.rid = values.getLong(2);
        this.title = values.getString(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.groupId);
        writer.write(2, this.rid);
        // title is required: when it is null, serialize throws IOException instead of writing tag
        // 3.
        if (this.title == null) {
            throw new IOException();
        }
        writer.write(3, this.title);
    }

    @Override
    public String toString() {
        // The title text is kept out of this string; only the ids are shown.
        return "rpc EditGroupTitle{groupId=" + this.groupId + ", rid=" + this.rid + "}";
    }

    @Override
    public int getRpcId() {
        return 3406;
    }
}
