package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores an index and a name for a deferred call to MessengerCore.runEditGroupAbout. Creating the
 * listener does nothing else.
 */
final class IndexedNamedSubscription implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index, String name) {
        return new IndexedNamedSubscription(owner, index, name);
    }

    private final MessengerCore owner;
    private final int index;
    private final String name;

    private IndexedNamedSubscription(MessengerCore owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The index is forwarded without any range check, so negative or out-of-range values reach
        // the owner unchanged.
        MessengerCore.runEditGroupAbout(owner, index, name, handle);
    }
}
