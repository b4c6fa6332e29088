package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores an index and calls MessengerCore.runRequestInviteLink with it and the handle when started.
 */
final class IndexRemoval implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index) {
        return new IndexRemoval(owner, index);
    }

    private final MessengerCore owner;
    private final int index;

    private IndexRemoval(MessengerCore owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The index is unchecked, and repeated start calls repeat the same call with each new
        // handle.
        MessengerCore.runRequestInviteLink(owner, index, handle);
    }
}
