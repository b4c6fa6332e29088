/*
 * Sends groupId and rid under tags 1 and 2 so that the signed-in user joins that group. parse
 * reads the same two tags back. getRpcId marks the request as 3402.
 */
package im.dlg.core.messages;

/**
 * Request answered by ChatRecord: the signed-in user joins the group; the answer names its chat.
 */
public class JoinGroup extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.ChatRecord> {

    /**
     * Creates an empty instance and lets Bser.parse load the bytes into it.
     */
    public static JoinGroup parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new JoinGroup(), data);
    }

    private int groupId;
    private long rid;

    public JoinGroup(int groupId, long rid) {
        this.groupId = groupId;
        this.rid = rid;
    }

    public JoinGroup() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public long getRid() {
        return this.rid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.groupId = values.getInt(1);
        this.rid = values.getLong(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.groupId);
        // Both fields are primitive, so the writes need no null checks.
        writer.write(2, this.rid);
    }

    @Override
    public String toString() {
        return "rpc JoinGroup{groupId=" + this.groupId + ", rid=" + this.rid + "}";
    }

    @Override
    public int getRpcId() {
        return 3402;
    }
}
