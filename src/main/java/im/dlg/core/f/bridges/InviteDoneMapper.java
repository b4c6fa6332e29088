package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.Envelope;

/**
 * Binds gid, rid and uid at creation and passes them, with each incoming Envelope, to
 * inviteDone.
 */
final class InviteDoneMapper implements Mapper {
    private final Bridges bridges;
    private final int uid;
    private final long rid;
    private final int gid;

    /**
     * Arguments come as gid, rid, uid and apply passes them on in that order, whatever the field
     * order.
     */
    private InviteDoneMapper(Bridges bridges, int gid, long rid, int uid) {
        this.bridges = bridges;
        this.gid = gid;
        this.rid = rid;
        this.uid = uid;
    }

    public static Mapper create(Bridges bridges, int gid, long rid, int uid) {
        return new InviteDoneMapper(bridges, gid, rid, uid);
    }

    @Override
    public Object apply(Object obj) {
        // A non-Envelope input throws ClassCastException before inviteDone runs.
        return this.bridges.inviteDone(this.gid, this.rid, this.uid, (Envelope) obj);
    }
}
