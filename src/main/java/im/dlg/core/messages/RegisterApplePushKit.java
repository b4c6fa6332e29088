/*
 * Registers a push token with an int key using the same field layout as RegisterApplePush: the key
 * under tag 1 and the token under tag 2. Only getRpcId differs, returning 2576, so that number
 * alone decides which registration the server handles. VoidResponse is its response type.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Register Apple Push Notifications
 */
public class RegisterApplePushKit extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static RegisterApplePushKit fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RegisterApplePushKit(), data);
    }

    /**
     * @param apnsKey APNs key
     * @param token   push token
     */
    public RegisterApplePushKit(int apnsKey, String token) {
        this.apnsKey = apnsKey;
        this.token = token;
    }

    private int apnsKey;
    private String token;

    public RegisterApplePushKit() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.apnsKey = values.getInt(1);
        this.token = values.getString(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.apnsKey);
        // The key is a primitive and is always written. The token is required, and a null token
        // throws after tag 1 has been written.
        if (this.token == null) {
            throw new IOException();
        }
        writer.write(2, this.token);
    }

    @Override
    public String toString() {
        // Only the key is printed; the token value is left out.
        String res = "rpc RegisterApplePushKit{";
        res += "apnsKey=" + this.apnsKey;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2576;
    }
}
