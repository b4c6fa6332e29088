package im.dlg.core.modules.users.router.requests;

import im.dlg.core.api.OutPeer;

import java.util.List;

/**
 * Asks the router for those of the peers the server confirms.
 */
public final class LoadDialogsRequest {
    private final List<OutPeer> peers;

    public LoadDialogsRequest(List<OutPeer> peers) {
        // The list is kept as passed, not copied, so later changes show through.
        this.peers = peers;
    }

    public List<OutPeer> getPeers() {
        return peers;
    }
}
