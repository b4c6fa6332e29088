package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Despite the name this is a Mapper: it returns mapStringPeer's result for each Peer.
 */
final class StringPeerConsumer implements Mapper {
    private final Bridges owner;
    private final String viewName;

    private StringPeerConsumer(Bridges bridges, String viewName) {
        this.owner = bridges;
        this.viewName = viewName;
    }

    public static Mapper create(Bridges bridges, String viewName) {
        return new StringPeerConsumer(bridges, viewName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapStringPeer(this.viewName, (Peer) obj);
    }
}
