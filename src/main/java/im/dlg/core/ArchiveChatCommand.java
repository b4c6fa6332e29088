package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;
import im.dlg.core.entity.Peer;

/**
 * Holds a Peer and defers the call to MessengerCore.runArchiveChat until start supplies a handle.
 */
final class ArchiveChatCommand implements ResponseListener {

    /**
     * The owner and peer are not checked here. Both are held as given until start forwards them.
     */
    public static ResponseListener create(MessengerCore owner, Peer peer) {
        return new ArchiveChatCommand(owner, peer);
    }

    private final MessengerCore owner;
    private final Peer peer;

    private ArchiveChatCommand(MessengerCore owner, Peer peer) {
        this.owner = owner;
        this.peer = peer;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The stored Peer is forwarded on every start. Its state when start runs is what gets
        // used.
        MessengerCore.runArchiveChat(owner, peer, handle);
    }
}
