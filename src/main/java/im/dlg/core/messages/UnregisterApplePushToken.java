/*
 * Request sending a token string in Bser field 1 and expecting an UnregisterPushResponse reply.
 * parse and serialize both use field 1.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class UnregisterApplePushToken extends im.dlg.core.network.parser.Request<UnregisterPushResponse> {

    public static UnregisterApplePushToken parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new UnregisterApplePushToken(), data);
    }

    private String token;

    public UnregisterApplePushToken() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.token = values.getString(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // The token is required, and serialize throws IOException when it is null. toString prints
        // only the request name, never the token.
        if (this.token == null) {
            throw new IOException();
        }
        writer.write(1, this.token);
    }

    @Override
    public String toString() {
        String res = "rpc UnregisterApplePushToken{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2634;
    }
}
