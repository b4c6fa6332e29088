package im.dlg.core.messages;

/**
 * Request answered by FullUserResponse: the user's phones, and whether the signed-in user has the
 * user in contacts and blocked.
 */
public class LoadFullUser extends im.dlg.core.network.parser.Request<FullUserResponse> {

    public static LoadFullUser parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LoadFullUser(), data);
    }

    /**
     * The user whose phones, contact status and block status are asked for.
     */
    private int uid;

    public LoadFullUser(int uid) {
        this.uid = uid;
    }

    public LoadFullUser() {

    }

    public int getUid() {
        return this.uid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // uid is field 1 both here and in serialize.
        this.uid = values.getInt(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.uid);
    }

    @Override
    public String toString() {
        // Prints the uid.
        return "rpc LoadFullUser{uid=" + this.uid + "}";
    }

    @Override
    public int getRpcId() {
        return 3900;
    }
}
