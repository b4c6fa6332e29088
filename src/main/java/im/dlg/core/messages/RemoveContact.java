/*
 * Removes the contact with an int user id, with a long random id under tag 2; ChangeResponse is
 * its response type. The user id goes under tag 1. Both fields are primitives, so serialize always
 * writes both tags and never throws for missing values.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class RemoveContact extends im.dlg.core.network.parser.Request<ChangeResponse> {

    public static RemoveContact fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RemoveContact(), data);
    }

    /**
     * @param uid User Id
     * @param rid Random Id
     */
    public RemoveContact(int uid, long rid) {
        this.uid = uid;
        this.rid = rid;
    }

    private int uid;
    private long rid;

    public RemoveContact() {

    }

    /**
     * Only the user id has a getter; the random id is kept for serialization alone.
     */
    public int getUid() {
        return this.uid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.uid = values.getInt(1);
        this.rid = values.getLong(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.uid);
        writer.write(2, this.rid);
    }

    @Override
    public String toString() {
        String res = "rpc RemoveContact{";
        // The string shows the user id and leaves the random id out.
        res += "uid=" + this.uid;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 89;
    }
}
