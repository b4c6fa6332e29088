/*
 * Tells the server that the dialog with one peer was opened; VoidResponse is its response type.
 * The peer travels as tag 1. serialize refuses a null peer with IOException. The class has only a
 * no-argument constructor, so the peer is set by parse through fromBytes.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class NotifyDialogOpened extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static NotifyDialogOpened fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new NotifyDialogOpened(), data);
    }

    private im.dlg.core.api.Peer peer;

    public NotifyDialogOpened() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // The peer is required, so a null peer stops serialization before any field is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "rpc NotifyDialogOpened{";
        res += "peer=" + this.peer;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2785;
    }
}
