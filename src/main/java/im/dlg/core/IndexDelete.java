package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores an index for a deferred call to MessengerCore.runJoinGroup. Creating the listener
 * performs no work.
 */
final class IndexDelete implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index) {
        return new IndexDelete(owner, index);
    }

    private final MessengerCore owner;
    private final int index;

    private IndexDelete(MessengerCore owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The index is forwarded without a range check, and each start call repeats it with its
        // own handle.
        MessengerCore.runJoinGroup(owner, index, handle);
    }
}
