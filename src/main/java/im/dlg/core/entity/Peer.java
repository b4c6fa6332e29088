/*
 * Identifies a dialog's other side by type and numeric id. It offers factories for users and
 * groups, a Bser encoding of the type ordinal and the id, and value equality, so peers with the
 * same type and id work as the same map key.
 */
package im.dlg.core.entity;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A dialog's other side: a user (PRIVATE), a group or a phone line (SIP), by id.
 */
public class Peer extends BserObject {

    public static Peer user(int uid) {
        return new Peer(PeerType.PRIVATE, uid);
    }

    public static Peer group(int gid) {
        return new Peer(PeerType.GROUP, gid);
    }

    /**
     * Bser.parse may throw UncheckedIOException. Its checked cause is rethrown here, so callers
     * deal with a single IOException.
     */
    public static Peer fromBytes(byte[] data) throws IOException {
        try {
            return Bser.parse(new Peer(), data);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    private PeerType peerType;
    private int peerId;

    public Peer(PeerType peerType, int peerId) {
        this.peerType = peerType;
        this.peerId = peerId;
    }

    public Peer() {

    }

    public PeerType getPeerType() {
        return peerType;
    }

    public int getPeerId() {
        return peerId;
    }

    @Override
    public void parse(BserValues values) {
        // The type is stored as an ordinal, so PeerType constants must keep their order. An
        // unknown index throws ArrayIndexOutOfBoundsException.
        peerType = PeerType.values()[values.getInt(1)];
        peerId = values.getInt(2);
    }

    @Override
    public void serialize(BserWriter writer) {
        // peerType must be set before serialize or hashCode is called. A Peer from the no-argument
        // constructor that was never parsed throws NullPointerException in both.
        writer.write(1, peerType.ordinal());
        writer.write(2, peerId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Peer && ((Peer) o).peerType == peerType && ((Peer) o).peerId == peerId;
    }

    @Override
    public int hashCode() {
        // Combines the type's hash with the id. Example: GROUP with id 5 gives GROUP.hashCode() *
        // 31 + 5. Enum hashes may differ between runs but stay consistent with equals within a
        // run.
        return peerType.hashCode() * 31 + peerId;
    }

    @Override
    public String toString() {
        return "Peer{" + peerType + " " + peerId + "}";
    }
}
