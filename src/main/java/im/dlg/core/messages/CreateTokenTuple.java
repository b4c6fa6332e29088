/*
 * Holds a label string in Bser field 1, decoded by the static parse through Bser.parse and encoded
 * back by serialize; no getter exposes it.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class CreateTokenTuple extends im.dlg.core.network.parser.Response {

    public static CreateTokenTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CreateTokenTuple(), data);
    }

    private String label;

    public CreateTokenTuple() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.label = values.getString(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // A null label makes serialize throw IOException instead of writing field 1.
        if (this.label == null) {
            throw new IOException();
        }
        writer.write(1, this.label);
    }

    @Override
    public String toString() {
        String res = "tuple CreateToken{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 159;
    }
}
