package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.entity.Peer;

/**
 * Holds a Peer and defers the call to MessengerCore.runUnfavourite until start supplies a handle.
 */
final class UnfavouriteCommand implements ResponseListener {

    /**
     * Only a reference to the Peer is kept, not a copy. The Peer passed here is the very object
     * runUnfavourite receives.
     */
    public static ResponseListener create(MessengerCore owner, Peer peer) {
        return new UnfavouriteCommand(owner, peer);
    }

    private final MessengerCore owner;
    private final Peer peer;

    private UnfavouriteCommand(MessengerCore owner, Peer peer) {
        this.owner = owner;
        this.peer = peer;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The same Peer is forwarded on every start. Its state at start time, not at creation, is
        // what the owner sees.
        MessengerCore.runUnfavourite(owner, peer, handle);
    }
}
