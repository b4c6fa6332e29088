/*
 * Carries the transaction hash returned when phone sign-in starts, read from and written to the
 * string in field 1.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Response naming the sign-in transaction.
 */
public class PhoneAuthResponse extends im.dlg.core.network.parser.Response {

    public static PhoneAuthResponse parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new PhoneAuthResponse(), data);
    }

    private String transactionHash;

    public PhoneAuthResponse(String transactionHash) {
        this.transactionHash = transactionHash;
    }

    public PhoneAuthResponse() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.transactionHash = values.getString(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // A response built without a hash cannot be written: serializing throws IOException
        // instead of leaving field 1 out.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.write(1, this.transactionHash);
    }

    @Override
    public String toString() {
        // The hash is kept out of the text form.
        return "response PhoneAuth{}";
    }

    @Override
    public int getRpcId() {
        return 3101;
    }
}
