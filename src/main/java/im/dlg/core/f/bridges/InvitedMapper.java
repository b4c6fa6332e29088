package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Same captured triple as InviteDoneMapper, but the input is a ModeUpdate and goes to invited.
 */
final class InvitedMapper implements Mapper {
    private final Bridges bridges;
    private final int uid;
    private final long rid;
    private final int gid;

    /**
     * Takes gid, rid, uid in this order, like InviteDoneMapper and RemovedMapper, so all three
     * factories are called alike.
     */
    private InvitedMapper(Bridges bridges, int gid, long rid, int uid) {
        this.bridges = bridges;
        this.gid = gid;
        this.rid = rid;
        this.uid = uid;
    }

    public static Mapper create(Bridges bridges, int gid, long rid, int uid) {
        return new InvitedMapper(bridges, gid, rid, uid);
    }

    @Override
    public Object apply(Object obj) {
        // A non-ModeUpdate input fails on this cast before invited runs.
        return this.bridges.invited(this.gid, this.rid, this.uid, (ModeUpdate) obj);
    }
}
