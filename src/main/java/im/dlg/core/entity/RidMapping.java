/*
 * Pairs a peer with a long random id and stores the pair in Bser form, the peer under tag 1 and
 * the id under tag 2.
 */
package im.dlg.core.entity;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * The random id the client keeps for a message of a peer.
 */
public class RidMapping extends BserObject {

    private Peer peer;
    private long rid;

    /**
     * rid is unboxed into a primitive, so passing null throws NullPointerException.
     */
    public RidMapping(Peer peer, Long rid) {
        this.peer = peer;
        this.rid = rid;
    }

    /**
     * Empty instance for parse to fill.
     */
    public RidMapping() {

    }

    public Long getRid() {
        return rid;
    }

    @Override
    public void parse(BserValues values) {
        peer = values.getObj(1, new Peer());
        rid = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, peer);
        writer.write(2, rid);
    }

    @Override
    public String toString() {
        return "RidMapping{peer=" + peer + ", rid=" + rid + "}";
    }
}
