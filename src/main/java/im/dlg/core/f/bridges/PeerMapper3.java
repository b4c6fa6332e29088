package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a Peer input to join, a target separate from joinDone and sendGetInviteUrl.
 */
final class PeerMapper3 implements Mapper {
    private final Bridges owner;

    private PeerMapper3(Bridges bridges) {
        this.owner = bridges;
    }

    public static Mapper create(Bridges bridges) {
        return new PeerMapper3(bridges);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.join((Peer) obj);
    }
}
