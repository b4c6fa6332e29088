/*
 * Registers a push token together with an int key; VoidResponse is its response type. The key goes
 * under tag 1 and the token string under tag 2. Because the key is a primitive, only the token is
 * checked for null. It has the same layout as RegisterApplePushKit, and the server tells the two
 * apart only by the RPC id, 76.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Register Apple Push Notifications
 */
public class RegisterApplePush extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static RegisterApplePush fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RegisterApplePush(), data);
    }

    /**
     * @param apnsKey APNs key
     * @param token   push token
     */
    public RegisterApplePush(int apnsKey, String token) {
        this.apnsKey = apnsKey;
        this.token = token;
    }

    private int apnsKey;
    private String token;

    public RegisterApplePush() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.apnsKey = values.getInt(1);
        this.token = values.getString(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.apnsKey);
        // A null token throws after the key has already been written under tag 1.
        if (this.token == null) {
            throw new IOException();
        }
        writer.write(2, this.token);
    }

    @Override
    public String toString() {
        // The string shows the key and leaves the token out.
        String res = "rpc RegisterApplePush{";
        res += "apnsKey=" + this.apnsKey;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 76;
    }
}
