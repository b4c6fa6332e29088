package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.entity.Peer;

/**
 * Holds a Peer and defers the call until start. Creating the listener sends nothing.
 */
final class RequestTask implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, Peer peer) {
        return new RequestTask(owner, peer);
    }

    private final MessengerCore owner;
    private final Peer request;

    private RequestTask(MessengerCore owner, Peer peer) {
        this.owner = owner;
        this.request = peer;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The same Peer instance is forwarded on every start. Its state when start runs is what
        // the owner sees.
        MessengerCore.runFavourite(owner, request, handle);
    }
}
