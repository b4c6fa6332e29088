package im.dlg.core.messages;

/**
 * Request answered by UserResponse: the signed-in user's contacts, in the order they were added.
 */
public class LoadContacts extends im.dlg.core.network.parser.Request<im.dlg.core.model.UserResponse> {

    public static LoadContacts parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new LoadContacts(), data);
    }

    /**
     * The request has no fields, so nothing is read or written. The rpc id alone says what is
     * asked.
     */
    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) {
    }

    @Override
    public String toString() {
        return "rpc LoadContacts{}";
    }

    @Override
    public int getRpcId() {
        return 3502;
    }
}
