/*
 * Carries a named service and an opaque byte body, both optional; RawRequestResponse is its
 * response type. parse uses optString and optBytes, so missing tags leave the fields null.
 * serialize skips any null field, so an empty instance writes nothing at all.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class RawRequest extends im.dlg.core.network.parser.Request<RawRequestResponse> {

    public static RawRequest fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RawRequest(), data);
    }

    private String service;
    private byte[] body;

    public RawRequest() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.service = values.optString(1);
        this.body = values.optBytes(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // Each field is written only when set. This keeps absent values absent on the wire instead
        // of throwing.
        if (this.service != null) {
            writer.write(1, this.service);
        }
        if (this.body != null) {
            writer.write(2, this.body);
        }
    }

    @Override
    public String toString() {
        String res = "rpc RawRequest{";
        // Only the service name is printed; the body bytes are left out.
        res += "service=" + this.service;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2577;
    }
}
