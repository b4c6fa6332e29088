/*
 * Carries a peer object, an int avatar index and the avatar bytes in Bser fields 1, 2 and 3, each
 * with a getter. parse reads and serialize writes the fields in the same order and numbering.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class EditAvatarTuple extends im.dlg.core.network.parser.Response {

    public static EditAvatarTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new EditAvatarTuple(), data);
    }

    private im.dlg.core.api.Peer peer;
    private int avatarIndex;
    private byte[] avatar;

    public EditAvatarTuple() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    public int getAvatarIndex() {
        return this.avatarIndex;
    }

    public byte[] getAvatar() {
        return this.avatar;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
        this.avatarIndex = values.getInt(2);
        this.avatar = values.getBytes(3);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // peer and avatar are required and raise IOException when null, but avatar is checked only
        // after fields 1 and 2 have been written. avatarIndex is a primitive int and is always
        // written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.write(2, this.avatarIndex);
        if (this.avatar == null) {
            throw new IOException();
        }
        writer.write(3, this.avatar);
    }

    @Override
    public String toString() {
        String res = "tuple EditAvatar{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 103;
    }
}
