package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores an index and forwards it to MessengerCore.runLeaveGroup once start supplies a handle.
 */
final class IndexReload implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index) {
        return new IndexReload(owner, index);
    }

    private final MessengerCore owner;
    private final int index;

    private IndexReload(MessengerCore owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The index reaches the owner unchecked. Repeated starts repeat the same call with each
        // handle.
        MessengerCore.runLeaveGroup(owner, index, handle);
    }
}
