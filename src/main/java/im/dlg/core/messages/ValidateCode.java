/*
 * Request sending a transaction hash and a code as strings in Bser fields 1 and 2, answered by an
 * AuthResponse. The two-argument constructor builds it for sending, while the no-argument one lets
 * the static parse fill an empty instance through Bser.parse.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class ValidateCode extends im.dlg.core.network.parser.Request<AuthResponse> {

    public static ValidateCode parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new ValidateCode(), data);
    }

    private String transactionHash;
    private String code;

    public ValidateCode(String transactionHash, String code) {
        this.transactionHash = transactionHash;
        this.code = code;
    }

    public ValidateCode() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.transactionHash = values.getString(1);
        this.code = values.getString(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Both strings are required. A null hash throws before anything is written, while a null
        // code throws after field 1 is written.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.write(1, this.transactionHash);
        if (this.code == null) {
            throw new IOException();
        }
        writer.write(2, this.code);
    }

    @Override
    public String toString() {
        String res = "rpc ValidateCode{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 189;
    }
}
