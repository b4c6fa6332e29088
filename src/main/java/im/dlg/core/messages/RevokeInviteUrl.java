package im.dlg.core.messages;

/**
 * Request answered by TypedWrapper: a member replaces the group's invite link, the old one no
 * longer joins; the answer is the new link.
 */
public class RevokeInviteUrl extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.TypedWrapper> {

    public static RevokeInviteUrl parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RevokeInviteUrl(), data);
    }

    private int groupId;

    public RevokeInviteUrl(int groupId) {
        this.groupId = groupId;
    }

    public RevokeInviteUrl() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // groupId is 0 when the request was built with the no-argument constructor and never
        // parsed.
        this.groupId = values.getInt(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        // The group id is the only field; nothing else says which link is replaced.
        writer.write(1, this.groupId);
    }

    @Override
    public String toString() {
        // The group id shows in the text.
        return "rpc RevokeInviteUrl{groupId=" + this.groupId + "}";
    }

    @Override
    public int getRpcId() {
        return 3504;
    }
}
