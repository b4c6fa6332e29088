/*
 * Starts phone sign-in by sending the phone number as the string in field 1; the answer is a
 * PhoneAuthResponse.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Request answered by PhoneAuthResponse: the server sends a code to the phone and names the
 * transaction that ValidateCode completes.
 */
public class StartPhoneAuth extends im.dlg.core.network.parser.Request<PhoneAuthResponse> {

    public static StartPhoneAuth parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new StartPhoneAuth(), data);
    }

    private String phone;

    public StartPhoneAuth(String phone) {
        this.phone = phone;
    }

    public StartPhoneAuth() {

    }

    public String getPhone() {
        return this.phone;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.phone = values.getString(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // The phone number is required; serializing without it throws IOException.
        if (this.phone == null) {
            throw new IOException();
        }
        writer.write(1, this.phone);
    }

    @Override
    public String toString() {
        // The number itself is kept out of the text form.
        return "rpc StartPhoneAuth{}";
    }

    @Override
    public int getRpcId() {
        return 3100;
    }
}
