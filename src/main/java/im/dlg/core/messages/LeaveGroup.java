/*
 * Sends groupId and rid under tags 1 and 2 so that the signed-in user leaves that group. parse
 * reads the same tags back. The layout is the same as in JoinGroup; only getRpcId, 3403, tells the
 * two apart.
 */
package im.dlg.core.messages;

/**
 * Request answered by ValueWrapper: the signed-in user leaves the group; the answer is the date of
 * leaving.
 */
public class LeaveGroup extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.ValueWrapper> {

    /**
     * Creates an empty instance and lets Bser.parse load the bytes into it.
     */
    public static LeaveGroup parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LeaveGroup(), data);
    }

    private int groupId;
    private long rid;

    public LeaveGroup(int groupId, long rid) {
        this.groupId = groupId;
        this.rid = rid;
    }

    public LeaveGroup() {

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
        // rid goes under tag 2, as it does in JoinGroup and the group edit requests.
        writer.write(2, this.rid);
    }

    @Override
    public String toString() {
        return "rpc LeaveGroup{groupId=" + this.groupId + ", rid=" + this.rid + "}";
    }

    @Override
    public int getRpcId() {
        return 3403;
    }
}
