package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds gid and uid, with no long value, and passes them with each ModeUpdate to
 * withMember.
 */
final class WithMemberMapper implements Mapper {
    private final Bridges bridges;
    private final int uid;
    private final int gid;

    /**
     * gid comes before uid here and in the call to withMember; the declared field order plays no
     * part.
     */
    private WithMemberMapper(Bridges bridges, int gid, int uid) {
        this.bridges = bridges;
        this.gid = gid;
        this.uid = uid;
    }

    public static Mapper create(Bridges bridges, int gid, int uid) {
        return new WithMemberMapper(bridges, gid, uid);
    }

    @Override
    public Object apply(Object obj) {
        // A non-ModeUpdate input throws ClassCastException.
        return this.bridges.withMember(this.gid, this.uid, (ModeUpdate) obj);
    }
}
