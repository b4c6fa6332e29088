package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.entity.Peer;

/**
 * Holds a Peer and defers the call to MessengerCore.runArchiveChat until start supplies a handle.
 */
final class RequestRemoval implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, Peer peer) {
        return new RequestRemoval(owner, peer);
    }

    private final MessengerCore owner;
    private final Peer request;

    private RequestRemoval(MessengerCore owner, Peer peer) {
        this.owner = owner;
        this.request = peer;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The stored Peer is forwarded on every start. Its state when start runs is what gets
        // used.
        MessengerCore.runArchiveChat(owner, request, handle);
    }
}
