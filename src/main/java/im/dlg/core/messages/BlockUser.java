/*
 * Sends a user id and a block flag as fields 1 and 2; the same class both blocks and unblocks,
 * chosen by the flag.
 */
package im.dlg.core.messages;

/**
 * Request answered by ChangeResponse: blocks the user for the signed-in user, or unblocks it.
 */
public class BlockUser extends im.dlg.core.network.parser.Request<ChangeResponse> {

    public static BlockUser parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new BlockUser(), data);
    }

    private int uid;
    private boolean blocked;

    /**
     * Passing blocked=false asks to unblock uid.
     */
    public BlockUser(int uid, boolean blocked) {
        this.uid = uid;
        this.blocked = blocked;
    }

    public BlockUser() {

    }

    public int getUid() {
        return this.uid;
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.uid = values.getInt(1);
        // The flag is read with getBool and written with writeBool, so both sides treat field 2 as
        // a boolean rather than an int.
        this.blocked = values.getBool(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.uid);
        writer.writeBool(2, this.blocked);
    }

    @Override
    public String toString() {
        return "rpc BlockUser{uid=" + this.uid + ", blocked=" + this.blocked + "}";
    }

    @Override
    public int getRpcId() {
        return 3501;
    }
}
