package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the short name and returns editShortName's result for each Peer.
 */
final class StringPeerMapper implements Mapper {
    private final Bridges owner;
    private final String shortName;

    private StringPeerMapper(Bridges bridges, String shortName) {
        this.owner = bridges;
        this.shortName = shortName;
    }

    public static Mapper create(Bridges bridges, String shortName) {
        return new StringPeerMapper(bridges, shortName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.editShortName(this.shortName, (Peer) obj);
    }
}
