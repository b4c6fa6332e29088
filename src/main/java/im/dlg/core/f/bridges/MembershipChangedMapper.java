package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;

/**
 * Holds only an int, with no Bridges reference, since the static Bridges.membershipChanged needs no
 * instance.
 */
final class MembershipChangedMapper implements Mapper {
    private final int gid;

    private MembershipChangedMapper(int gid) {
        this.gid = gid;
    }

    public static Mapper create(int gid) {
        return new MembershipChangedMapper(gid);
    }

    @Override
    public Object apply(Object obj) {
        // A null input passes the Long cast; a non-Long, such as an Integer, throws
        // ClassCastException.
        return Bridges.membershipChanged(this.gid, (Long) obj);
    }
}
