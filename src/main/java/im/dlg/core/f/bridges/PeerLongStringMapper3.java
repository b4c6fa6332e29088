package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Same captured values as PeerLongStringMapper but routed to mapLongStringPeer2, a distinct
 * target.
 */
final class PeerLongStringMapper3 implements Mapper {
    private final Bridges owner;
    private final long viewId;
    private final String viewName;

    private PeerLongStringMapper3(Bridges bridges, long viewId, String viewName) {
        this.owner = bridges;
        this.viewId = viewId;
        this.viewName = viewName;
    }

    public static Mapper create(Bridges bridges, long viewId, String viewName) {
        return new PeerLongStringMapper3(bridges, viewId, viewName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapLongStringPeer2(this.viewId, this.viewName, (Peer) obj);
    }
}
