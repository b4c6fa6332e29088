/*
 * Registers a push token together with a long registration id; VoidResponse is its response type.
 * The id goes under tag 1 and the token string under tag 2. The id is a primitive, so it is always
 * written, while a null token makes serialize throw IOException. getRpcId returns 51.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Register google push notifications
 */
public class RegisterGooglePush extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static RegisterGooglePush fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RegisterGooglePush(), data);
    }

    /**
     * @param registrationId registration id
     * @param token          Google push token
     */
    public RegisterGooglePush(long registrationId, String token) {
        this.registrationId = registrationId;
        this.token = token;
    }

    private long registrationId;
    private String token;

    public RegisterGooglePush() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.registrationId = values.getLong(1);
        this.token = values.getString(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // The registration id is written first, so a null token throws only after tag 1 has been
        // written.
        writer.write(1, this.registrationId);
        if (this.token == null) {
            throw new IOException();
        }
        writer.write(2, this.token);
    }

    @Override
    public String toString() {
        // The string contains the RPC name and neither field.
        String res = "rpc RegisterGooglePush{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 51;
    }
}
