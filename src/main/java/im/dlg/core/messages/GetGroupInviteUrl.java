/*
 * Asks for a group's invite link by sending only groupId under tag 1. parse reads that one tag
 * back, and getRpcId marks the request as 3409.
 */
package im.dlg.core.messages;

/**
 * Request answered by TypedWrapper: a member asks for the group's invite link.
 */
public class GetGroupInviteUrl extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.TypedWrapper> {

    public static GetGroupInviteUrl parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new GetGroupInviteUrl(), data);
    }

    private int groupId;

    public GetGroupInviteUrl(int groupId) {
        this.groupId = groupId;
    }

    public GetGroupInviteUrl() {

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
        // groupId is an int, so there is nothing to check before it is written and serialize
        // declares no IOException.
        writer.write(1, this.groupId);
    }

    @Override
    public String toString() {
        return "rpc GetGroupInviteUrl{groupId=" + this.groupId + "}";
    }

    @Override
    public int getRpcId() {
        return 3409;
    }
}
