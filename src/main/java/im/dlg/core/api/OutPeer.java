/*
 * Identifies a peer together with its access hash, written as Bser fields 1 to 3. The peer type
 * goes on the wire as its PeerType ordinal, so the order of that enum's constants fixes how the
 * stored values are read.
 */
package im.dlg.core.api;

import im.dlg.core.entity.PeerType;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A peer with the access hash that lets requests refer to it.
 */
public class OutPeer extends BserObject {

    private PeerType type;
    private int id;
    private long accessHash;

    public OutPeer(PeerType type, int id, long accessHash) {
        this.type = type;
        this.id = id;
        this.accessHash = accessHash;
    }

    public OutPeer() {

    }

    public PeerType getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    @Override
    public void parse(BserValues values) {
        // The wire int indexes PeerType's constants in declaration order, and an out-of-range
        // value throws ArrayIndexOutOfBoundsException.
        this.type = PeerType.values()[values.getInt(1)];
        this.id = values.getInt(2);
        this.accessHash = values.getLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The type is required because its ordinal is written. The id and the access hash are
        // primitives and are always written.
        if (this.type == null) {
            throw new IOException();
        }
        writer.write(1, this.type.ordinal());
        writer.write(2, this.id);
        writer.write(3, this.accessHash);
    }

    @Override
    public String toString() {
        return "OutPeer{type=" + this.type + ", id=" + this.id + ", accessHash=" + this.accessHash + "}";
    }
}
