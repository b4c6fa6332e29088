/*
 * Registers a push token together with a bundle id, both required strings, under tags 1 and 2;
 * VoidResponse is its response type. parse reads both with getString. serialize checks each one
 * for null just before writing it.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Register Apple Push Notifications Token
 */
public class RegisterApplePushToken extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static RegisterApplePushToken fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RegisterApplePushToken(), data);
    }

    private String bundleId;
    private String token;

    public RegisterApplePushToken() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.bundleId = values.getString(1);
        this.token = values.getString(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // A null bundleId throws before anything is written. A null token throws after tag 1 has
        // been written.
        if (this.bundleId == null) {
            throw new IOException();
        }
        writer.write(1, this.bundleId);
        if (this.token == null) {
            throw new IOException();
        }
        writer.write(2, this.token);
    }

    @Override
    public String toString() {
        String res = "rpc RegisterApplePushToken{";
        res += "bundleId=" + this.bundleId;
        res += ", token=" + this.token;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2593;
    }
}
