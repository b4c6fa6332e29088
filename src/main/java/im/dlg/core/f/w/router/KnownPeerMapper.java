package im.dlg.core.f.w.router;

import im.dlg.core.api.OutPeer;
import im.dlg.runtime.function.Mapper;

/**
 * Maps each OutPeer to a runner that holds the peer if the owner knows its key, or null.
 */
final class KnownPeerMapper implements Mapper {
    private final RouterOps owner;

    private KnownPeerMapper(RouterOps owner) {
        this.owner = owner;
    }

    public static Mapper create(RouterOps owner) {
        return new KnownPeerMapper(owner);
    }

    @Override
    public Object apply(Object item) {
        // Each OutPeer is handed to RouterOps together with the owner captured at creation.
        return RouterOps.knownPeer(owner, (OutPeer) item);
    }
}
