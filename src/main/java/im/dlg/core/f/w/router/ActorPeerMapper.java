/*
 * Maps each RpcResponse through RouterOps.actorPeer, pairing it with the PeerResponse captured at
 * creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.model.PeerResponse;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.Mapper;

final class ActorPeerMapper implements Mapper {
    private final PeerResponse confirmed;

    private ActorPeerMapper(PeerResponse confirmed) {
        this.confirmed = confirmed;
    }

    public static Mapper create(PeerResponse confirmed) {
        return new ActorPeerMapper(confirmed);
    }

    @Override
    public Object apply(Object item) {
        // No RouterOps is needed; only the captured PeerResponse and the item reach the static
        // call, and a non-RpcResponse item throws ClassCastException.
        return RouterOps.actorPeer(confirmed, (RpcResponse) item);
    }
}
