package im.dlg.core.f.w.router;

import im.dlg.core.model.PeerResponse;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.Mapper;

final class ActorPeerMapper implements Mapper {
    private final PeerResponse request;

    private ActorPeerMapper(PeerResponse request) {
        this.request = request;
    }

    public static Mapper create(PeerResponse request) {
        return new ActorPeerMapper(request);
    }

    @Override
    public Object apply(Object item) {
        // The captured PeerResponse is fixed per mapper, and each mapped RpcResponse is paired
        // with it.
        return RouterOps.actorPeer(request, (RpcResponse) item);
    }
}
