/*
 * Sends a forward request as Bser fields: peer under tag 1, rid under tag 2, and the two message
 * ids as raw bytes under tags 3 and 4. Each UniqueId is turned into bytes with toBytes and turned
 * back with MessageIds.fromBytes. This keeps parse and serialize symmetric.
 */
package im.dlg.core.messages;

import java.io.IOException;

/**
 * Forwards the message source to the peer as a new message under the id and random id given.
 */
public class ForwardMessage extends im.dlg.core.network.parser.Request<im.dlg.core.api.messages.StateResponse> {

    public static ForwardMessage parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new ForwardMessage(), data);
    }

    private im.dlg.core.api.Peer peer;
    private long rid;
    private im.dlg.runtime.id.UniqueId mid;
    private im.dlg.runtime.id.UniqueId source;

    public ForwardMessage(im.dlg.core.api.Peer peer, long rid, im.dlg.runtime.id.UniqueId mid, im.dlg.runtime.id.UniqueId source) {
        this.peer = peer;
        this.rid = rid;
        this.mid = mid;
        this.source = source;
    }

    public ForwardMessage() {

    }

    public im.dlg.core.api.Peer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    public im.dlg.runtime.id.UniqueId getMid() {
        return this.mid;
    }

    public im.dlg.runtime.id.UniqueId getSource() {
        return this.source;
    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.peer = values.getObj(1, new im.dlg.core.api.Peer());
        this.rid = values.getLong(2);
        // MessageIds.fromBytes rebuilds each UniqueId from its byte form on tags 3 and 4, so mid
        // and source round-trip through toBytes.
        this.mid = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(3));
        this.source = im.dlg.runtime.MessageIds.fromBytes(values.getBytes(4));
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        writer.write(1, this.peer);
        writer.write(2, this.rid);
        // mid and source must both be set before serialize runs; calling toBytes on a null field
        // throws NullPointerException.
        writer.write(3, this.mid.toBytes());
        writer.write(4, this.source.toBytes());
    }

    @Override
    public String toString() {
        // No fields are shown, so the peer and the ids stay out of this string.
        return "rpc ForwardMessage{}";
    }

    @Override
    public int getRpcId() {
        return 3203;
    }
}
