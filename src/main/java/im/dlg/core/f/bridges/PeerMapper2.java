package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a Peer input to sendGetInviteUrl, a target separate from JoinDoneMapper's joinDone.
 */
final class PeerMapper2 implements Mapper {
    private final Bridges owner;

    private PeerMapper2(Bridges bridges) {
        this.owner = bridges;
    }

    public static Mapper create(Bridges bridges) {
        return new PeerMapper2(bridges);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.sendGetInviteUrl((Peer) obj);
    }
}
