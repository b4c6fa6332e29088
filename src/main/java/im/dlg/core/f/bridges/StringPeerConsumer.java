package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Despite the name this is a Mapper: it returns mapStringPeer's result for each Peer.
 */
final class StringPeerConsumer implements Mapper {
    private final Bridges owner;
    private final String shortName;

    private StringPeerConsumer(Bridges bridges, String shortName) {
        this.owner = bridges;
        this.shortName = shortName;
    }

    public static Mapper create(Bridges bridges, String shortName) {
        return new StringPeerConsumer(bridges, shortName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapStringPeer(this.shortName, (Peer) obj);
    }
}
