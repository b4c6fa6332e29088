/*
 * Carries a reply holding a user, a config and an optional config hash in numbered Bser fields 2,
 * 3 and 4. The static parse builds an empty instance and passes it with the bytes to Bser.parse,
 * which fills it through the instance parse method. serialize writes the same field numbers back,
 * so the two methods must stay in step.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class AuthResponse extends im.dlg.core.network.parser.Response {

    public static AuthResponse parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new AuthResponse(), data);
    }

    private im.dlg.core.api.User user;
    private im.dlg.core.api.Config config;
    /**
     * Boxed so that an absent field 4 stays null, in which case serialize skips it.
     */
    private Long configHash;

    public AuthResponse() {

    }

    public im.dlg.core.api.User getUser() {
        return this.user;
    }

    public im.dlg.core.api.Config getConfig() {
        return this.config;
    }

    public Long getConfigHash() {
        return this.configHash;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.user = values.getObj(2, new im.dlg.core.api.User());
        this.config = values.getObj(3, new im.dlg.core.api.Config());
        this.configHash = values.optLong(4);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        if (this.user == null) {
            throw new IOException();
        }
        writer.write(2, this.user);
        if (this.config == null) {
            throw new IOException();
        }
        writer.write(3, this.config);
        if (this.configHash != null) {
            writer.write(4, this.configHash);
        }
    }

    @Override
    public String toString() {
        String res = "response Auth{";
        // The user is shown only as set or empty, while config and configHash are printed in full.
        res += "user=" + (this.user != null ? "set" : "empty");
        res += ", config=" + this.config;
        res += ", configHash=" + this.configHash;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 5;
    }
}
