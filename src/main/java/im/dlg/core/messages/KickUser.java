/*
 * Sends groupId, rid and the uid of the user to remove under tags 1, 2 and 3. parse reads them
 * back in the same order. The layout is the same as in InviteUser; only getRpcId tells the two
 * apart.
 */
package im.dlg.core.messages;

/**
 * Request answered by ValueWrapper: a member removes the user from the group; the answer is the
 * date of removal.
 */
public class KickUser extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.ValueWrapper> {

    /**
     * Creates a blank instance for Bser.parse to fill from the bytes.
     */
    public static KickUser parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new KickUser(), data);
    }

    private int groupId;
    private long rid;
    private int uid;

    public KickUser(int groupId, long rid, int uid) {
        this.groupId = groupId;
        this.rid = rid;
        this.uid = uid;
    }

    public KickUser() {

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
        return "rpc KickUser{groupId=" + this.groupId + ", rid=" + this.rid + ", uid=" + this.uid + "}";
    }

    @Override
    public int getRpcId() {
        // This id, 3405, is the only thing that separates this request from InviteUser's 3404 on
        // the wire.
        return 3405;
    }
}
