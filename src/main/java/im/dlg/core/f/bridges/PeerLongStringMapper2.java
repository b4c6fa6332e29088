package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Same captured values as PeerLongStringMapper but routed to sendEditAbout, a distinct target.
 */
final class PeerLongStringMapper2 implements Mapper {
    private final Bridges owner;
    private final long rid;
    private final String about;

    private PeerLongStringMapper2(Bridges bridges, long rid, String about) {
        this.owner = bridges;
        this.rid = rid;
        this.about = about;
    }

    public static Mapper create(Bridges bridges, long rid, String about) {
        return new PeerLongStringMapper2(bridges, rid, about);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.sendEditAbout(this.rid, this.about, (Peer) obj);
    }
}
