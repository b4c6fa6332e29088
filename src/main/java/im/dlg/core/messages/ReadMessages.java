/*
 * Asks the server to mark messages read by sending one message id in field 1 as bytes. The
 * UniqueId goes out through toBytes and comes back through MessageIds.fromBytes.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Marks the dialog read up to the message; the answer carries that message's date.
 */
public class ReadMessages extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.StateResponse> {

    public static ReadMessages parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new ReadMessages(), data);
    }

    private im.dlg.runtime.id.UniqueId mid;

    public ReadMessages(im.dlg.runtime.id.UniqueId mid) {
        this.mid = mid;
    }

    public ReadMessages() {

    }

    public im.dlg.runtime.id.UniqueId getMid() {
        return this.mid;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        // Rebuilds the UniqueId from the bytes of field 1, the counterpart of toBytes in
        // serialize.
        this.mid = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(1));
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // mid must be set before serializing, since toBytes is called on it directly.
        writer.write(1, this.mid.toBytes());
    }

    @Override
    public String toString() {
        return "rpc ReadMessages{}";
    }

    @Override
    public int getRpcId() {
        return 3204;
    }
}
