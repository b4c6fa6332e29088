package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Same captured values as PeerLongStringMapper but routed to mapLongStringPeer, a distinct target.
 */
final class PeerLongStringMapper2 implements Mapper {
    private final Bridges owner;
    private final long viewId;
    private final String viewName;

    private PeerLongStringMapper2(Bridges bridges, long viewId, String viewName) {
        this.owner = bridges;
        this.viewId = viewId;
        this.viewName = viewName;
    }

    public static Mapper create(Bridges bridges, long viewId, String viewName) {
        return new PeerLongStringMapper2(bridges, viewId, viewName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapLongStringPeer(this.viewId, this.viewName, (Peer) obj);
    }
}
