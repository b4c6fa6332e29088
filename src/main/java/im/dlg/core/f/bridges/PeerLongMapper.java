package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Binds a long viewId and passes it with each incoming Peer to mapPeerLong.
 */
final class PeerLongMapper implements Mapper {
    private final Bridges owner;
    private final long viewId;

    private PeerLongMapper(Bridges bridges, long viewId) {
        this.owner = bridges;
        this.viewId = viewId;
    }

    public static Mapper create(Bridges bridges, long viewId) {
        return new PeerLongMapper(bridges, viewId);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapPeerLong(this.viewId, (Peer) obj);
    }
}
