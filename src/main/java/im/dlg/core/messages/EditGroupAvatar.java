/*
 * Sends a group's new avatar as a Bser request. groupId goes under tag 1 and the FileLocation goes
 * as a nested object under tag 2. parse reads both back from the same tags, so the two methods
 * stay in step.
 */
package im.dlg.core.messages;

import im.dlg.core.entity.FileLocation;

import java.io.IOException;

/**
 * Request answered by VoidResponse: the group's new avatar, the file of an uploaded picture.
 */
public class EditGroupAvatar extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static EditGroupAvatar parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new EditGroupAvatar(), data);
    }

    private int groupId;
    private FileLocation avatar;

    public EditGroupAvatar(int groupId, FileLocation avatar) {
        this.groupId = groupId;
        this.avatar = avatar;
    }

    public EditGroupAvatar() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public FileLocation getAvatar() {
        return this.avatar;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.groupId = values.getInt(1);
        // getObj is handed a new FileLocation to decode tag 2 into, and the value it returns
        // becomes avatar.
        this.avatar = values.getObj(2, new FileLocation());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.groupId);
        writer.write(2, this.avatar);
    }

    @Override
    public String toString() {
        // Unlike the other group edits, this string includes the avatar, written with the
        // FileLocation's own toString.
        return "rpc EditGroupAvatar{groupId=" + this.groupId + ", avatar=" + this.avatar + "}";
    }

    @Override
    public int getRpcId() {
        return 3902;
    }
}
