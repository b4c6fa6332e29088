package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Binds a long viewId and a name, passing both with each Peer to mapPeerLongString.
 */
final class PeerLongStringMapper implements Mapper {
    private final Bridges owner;
    private final long viewId;
    private final String viewName;

    private PeerLongStringMapper(Bridges bridges, long viewId, String viewName) {
        this.owner = bridges;
        this.viewId = viewId;
        this.viewName = viewName;
    }

    public static Mapper create(Bridges bridges, long viewId, String viewName) {
        return new PeerLongStringMapper(bridges, viewId, viewName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapPeerLongString(this.viewId, this.viewName, (Peer) obj);
    }
}
