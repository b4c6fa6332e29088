/*
 * Packages a call to Bridges.removed as a Mapper. create captures gid, rid and uid, and apply
 * appends the incoming Envelope and returns removed's result.
 */
package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.Envelope;

/**
 * Same captured triple as InviteDoneMapper, routed instead to removed with the incoming
 * Envelope.
 */
final class RemovedMapper implements Mapper {
    private final Bridges bridges;
    private final int uid;
    private final long rid;
    private final int gid;

    private RemovedMapper(Bridges bridges, int gid, long rid, int uid) {
        this.bridges = bridges;
        this.gid = gid;
        this.rid = rid;
        this.uid = uid;
    }

    /**
     * Parameters run gid, rid, uid, the same order apply forwards them in; the fields are declared
     * in reverse, which changes nothing.
     */
    public static Mapper create(Bridges bridges, int gid, long rid, int uid) {
        return new RemovedMapper(bridges, gid, rid, uid);
    }

    @Override
    public Object apply(Object obj) {
        // An input that is not an Envelope throws ClassCastException.
        return this.bridges.removed(this.gid, this.rid, this.uid, (Envelope) obj);
    }
}
