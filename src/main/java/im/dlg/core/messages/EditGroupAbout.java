/*
 * Sends a group's new about text as a Bser request. The static parse fills a blank instance from
 * bytes. The instance parse and serialize map groupId, rid and about to tags 1, 2 and 3, and both
 * use the same tags, so a serialized request reads back into the same fields.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by KeyedUpdate: a member sets the group's about; the answer holds it and the
 * date.
 */
public class EditGroupAbout extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.KeyedUpdate> {

    /**
     * Creates an empty instance with the no-argument constructor and lets Bser.parse load the
     * bytes into it.
     */
    public static EditGroupAbout parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new EditGroupAbout(), data);
    }

    private int groupId;
    private long rid;
    private String about;

    public EditGroupAbout(int groupId, long rid, String about) {
        this.groupId = groupId;
        this.rid = rid;
        this.about = about;
    }

    public EditGroupAbout() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public long getRid() {
        return this.rid;
    }

    public String getAbout() {
        return this.about;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.groupId = values.getInt(1);
        this.rid = values.getLong(2);
        this.about = values.getString(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.groupId);
        writer.write(2, this.rid);
        // about must be present on the wire: a null value makes serialize throw IOException
        // instead of writing tag 3.
        if (this.about == null) {
            throw new IOException();
        }
        writer.write(3, this.about);
    }

    @Override
    public String toString() {
        // The about text is left out of this string; only groupId and rid appear.
        return "rpc EditGroupAbout{groupId=" + this.groupId + ", rid=" + this.rid + "}";
    }

    @Override
    public int getRpcId() {
        return 3407;
    }
}
