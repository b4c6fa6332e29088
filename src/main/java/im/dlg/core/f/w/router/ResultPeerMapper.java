/*
 * Stateless adapter sharing one instance that passes a PeerResponse item to RouterOps.resultPeer.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.model.PeerResponse;
import im.dlg.runtime.function.Mapper;

final class ResultPeerMapper implements Mapper {
    private static final ResultPeerMapper INSTANCE = new ResultPeerMapper();

    private ResultPeerMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-PeerResponse item throws ClassCastException; null passes the cast.
        return RouterOps.resultPeer((PeerResponse) item);
    }
}
