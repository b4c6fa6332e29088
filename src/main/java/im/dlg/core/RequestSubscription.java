package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.entity.Peer;

/**
 * Holds a Peer and defers the call to MessengerCore.runUnfavourite until start supplies a handle.
 */
final class RequestSubscription implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, Peer peer) {
        return new RequestSubscription(owner, peer);
    }

    private final MessengerCore owner;
    private final Peer request;

    private RequestSubscription(MessengerCore owner, Peer peer) {
        this.owner = owner;
        this.request = peer;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The same Peer is forwarded on every start. Its state at start time, not at creation, is
        // what the owner sees.
        MessengerCore.runUnfavourite(owner, request, handle);
    }
}
