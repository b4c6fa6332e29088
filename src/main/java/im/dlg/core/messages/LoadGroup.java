/*
 * Sends one groupId under tag 1 to ask for that group. parse reads the same tag back, and getRpcId
 * marks the request as 3401.
 */
package im.dlg.core.messages;

/**
 * Request answered by GroupRecord: the group with that id.
 */
public class LoadGroup extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.GroupRecord> {

    /**
     * Creates an empty instance and lets Bser.parse fill it from the bytes.
     */
    public static LoadGroup parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LoadGroup(), data);
    }

    private int groupId;

    public LoadGroup(int groupId) {
        this.groupId = groupId;
    }

    public LoadGroup() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.groupId = values.getInt(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        // groupId is an int, so nothing is checked before it is written.
        writer.write(1, this.groupId);
    }

    @Override
    public String toString() {
        return "rpc LoadGroup{groupId=" + this.groupId + "}";
    }

    @Override
    public int getRpcId() {
        return 3401;
    }
}
