/*
 * Sends groupId, rid and the invited user's uid under tags 1, 2 and 3. parse reads the same tags
 * back. Every field is primitive, so serialize has no checks and no IOException.
 */
package im.dlg.core.messages;

/**
 * Request answered by ModeUpdate: a member adds the user to the group; the answer holds the
 * members count and the date.
 */
public class InviteUser extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.ModeUpdate> {

    /**
     * Creates a blank instance for Bser.parse to fill from the bytes.
     */
    public static InviteUser parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new InviteUser(), data);
    }

    private int groupId;
    private long rid;
    private int uid;

    public InviteUser(int groupId, long rid, int uid) {
        this.groupId = groupId;
        this.rid = rid;
        this.uid = uid;
    }

    public InviteUser() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public long getRid() {
        return this.rid;
    }

    public int getUid() {
        return this.uid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.groupId = values.getInt(1);
        this.rid = values.getLong(2);
        this.uid = values.getInt(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.groupId);
        writer.write(2, this.rid);
        writer.write(3, this.uid);
    }

    @Override
    public String toString() {
        // All three fields appear in the string, since none of them is free text.
        return "rpc InviteUser{groupId=" + this.groupId + ", rid=" + this.rid + ", uid=" + this.uid + "}";
    }

    @Override
    public int getRpcId() {
        return 3404;
    }
}
