/*
 * Sends a single int under tag 1 to pause notifications; VoidResponse is its response type. The
 * field is a primitive, so it can never be null and needs no null check. An instance built with
 * the empty constructor sends 0.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class PauseNotifications extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static PauseNotifications fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new PauseNotifications(), data);
    }

    private int value;

    public PauseNotifications() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.value = values.getInt(1);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.value);
    }

    @Override
    public String toString() {
        String res = "rpc PauseNotifications{";
        // The string contains the RPC name and no field values.
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2641;
    }
}
