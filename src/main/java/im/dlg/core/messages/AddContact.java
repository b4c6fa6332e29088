/*
 * Sends a user id and a random id as fields 1 and 2 of an rpc request; parse reads the fields in
 * the same order serialize writes them.
 */
package im.dlg.core.messages;

/**
 * Request answered by ChangeResponse: adds the user to the signed-in user's contacts; the change
 * carries a random id.
 */
public class AddContact extends im.dlg.core.network.parser.Request<ChangeResponse> {

    public static AddContact parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new AddContact(), data);
    }

    /**
     * uid and rid stay 0 after the no-argument constructor until parse sets them.
     */
    private int uid;
    private long rid;

    public AddContact(int uid, long rid) {
        this.uid = uid;
        this.rid = rid;
    }

    public AddContact() {

    }

    public int getUid() {
        return this.uid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.uid = values.getInt(1);
        this.rid = values.getLong(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
        writer.write(1, this.uid);
        writer.write(2, this.rid);
    }

    /**
     * Only uid is shown; rid is left out of the text, and no getter exposes it.
     */
    @Override
    public String toString() {
        return "rpc AddContact{uid=" + this.uid + "}";
    }

    @Override
    public int getRpcId() {
        return 3500;
    }
}
