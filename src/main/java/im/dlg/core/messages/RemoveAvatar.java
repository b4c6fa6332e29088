/*
 * Asks the server to remove the avatar; ChangeResponse is its response type. The request has no
 * fields, so parse reads nothing and serialize writes nothing. Only RPC id 91 identifies the call.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class RemoveAvatar extends im.dlg.core.network.parser.Request<ChangeResponse> {

    public static RemoveAvatar fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new RemoveAvatar(), data);
    }

    public RemoveAvatar() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc RemoveAvatar{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 91;
    }
}
