/*
 * Carries a peer's kind and numeric id in Bser form. Parse reads field 1 as a PeerType ordinal and
 * field 2 as the id, and serialize writes both back to the same slots.
 */
package im.dlg.core.api;

import im.dlg.core.entity.PeerType;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A user or group on the wire.
 */
public class Peer extends BserObject {

    private PeerType type;
    private int id;

    public Peer(PeerType type, int id) {
        this.type = type;
        this.id = id;
    }

    public Peer() {

    }

    public PeerType getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public void parse(BserValues values) {
        // Field 1 holds an enum ordinal, so the mapping depends on the declaration order of
        // PeerType. A value outside 0 to values().length - 1 throws
        // ArrayIndexOutOfBoundsException.
        this.type = PeerType.values()[values.getInt(1)];
        this.id = values.getInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The no-argument constructor leaves type null until parse runs, and serializing such an
        // object fails here.
        if (this.type == null) {
            throw new IOException();
        }
        writer.write(1, this.type.ordinal());
        writer.write(2, this.id);
    }

    @Override
    public String toString() {
        return "Peer{type=" + this.type + ", id=" + this.id + "}";
    }
}
