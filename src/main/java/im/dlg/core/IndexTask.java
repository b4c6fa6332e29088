package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a single index and forwards it with the handle to MessengerCore.runAddContact once started.
 */
final class IndexTask implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index) {
        return new IndexTask(owner, index);
    }

    private final MessengerCore owner;
    private final int index;

    private IndexTask(MessengerCore owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The index is passed without a bounds check, and each start repeats the call with its own
        // handle.
        MessengerCore.runAddContact(owner, index, handle);
    }
}
