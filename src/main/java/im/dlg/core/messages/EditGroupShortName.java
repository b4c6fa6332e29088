/*
 * Sends a group's new short name as a Bser request. groupId, rid and shortName go under tags 1, 2
 * and 3, and parse reads them from the same tags. The request is valid only with a non-null
 * shortName, because serialize refuses to send one without it.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by KeyedRecord: a member sets the group's short name, free among all groups;
 * the answer holds it and the group's link.
 */
public class EditGroupShortName extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.KeyedRecord> {

    /**
     * Creates an empty instance and lets Bser.parse fill it from the bytes.
     */
    public static EditGroupShortName parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new EditGroupShortName(), data);
    }

    private int groupId;
    private long rid;
    private String shortName;

    public EditGroupShortName(int groupId, long rid, String shortName) {
        this.groupId = groupId;
        this.rid = rid;
        this.shortName = shortName;
    }

    public EditGroupShortName() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public long getRid() {
        return this.rid;
    }

    public String getShortName() {
        return this.shortName;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.groupId = values.getInt(1);
        this.rid = values.getLong(2);
        this.shortName = values.getString(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.groupId);
        writer.write(2, this.rid);
        // A null shortName ends serialization with IOException before tag 3 is written.
        if (this.shortName == null) {
            throw new IOException();
        }
        writer.write(3, this.shortName);
    }

    @Override
    public String toString() {
        // shortName does not appear here; the string shows only groupId and rid.
        return "rpc EditGroupShortName{groupId=" + this.groupId + ", rid=" + this.rid + "}";
    }

    @Override
    public int getRpcId() {
        return 3408;
    }
}
