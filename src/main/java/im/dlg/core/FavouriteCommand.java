package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.entity.Peer;

/**
 * Holds a Peer and defers its favouring until start. Creating the listener sends nothing.
 */
final class FavouriteCommand implements ResponseListener {

    /**
     * The counterpart of UnfavouriteCommand. Both end in dialogs().favourite, this one with true,
     * the other with false.
     */
    public static ResponseListener create(MessengerCore owner, Peer peer) {
        return new FavouriteCommand(owner, peer);
    }

    private final MessengerCore owner;
    private final Peer peer;

    private FavouriteCommand(MessengerCore owner, Peer peer) {
        this.owner = owner;
        this.peer = peer;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The same Peer instance is forwarded on every start. Its state when start runs is what
        // the owner sees.
        MessengerCore.runFavourite(owner, peer, handle);
    }
}
