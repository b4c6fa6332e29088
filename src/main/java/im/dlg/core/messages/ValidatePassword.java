/*
 * Request sending a transaction hash and a password as strings in Bser fields 1 and 2, with an
 * AuthResponse as its reply. It mirrors ValidateCode, with a password in place of the code.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class ValidatePassword extends im.dlg.core.network.parser.Request<AuthResponse> {

    public static ValidatePassword parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new ValidatePassword(), data);
    }

    private String transactionHash;
    private String password;

    public ValidatePassword(String transactionHash, String password) {
        this.transactionHash = transactionHash;
        this.password = password;
    }

    public ValidatePassword() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    public String getPassword() {
        return this.password;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.transactionHash = values.getString(1);
        this.password = values.getString(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // A null hash or password stops encoding with an IOException.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.write(1, this.transactionHash);
        if (this.password == null) {
            throw new IOException();
        }
        writer.write(2, this.password);
    }

    @Override
    public String toString() {
        // Only the request name is printed; neither the hash nor the password appears in the text.
        String res = "rpc ValidatePassword{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 207;
    }
}
