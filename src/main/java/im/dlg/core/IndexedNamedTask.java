package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Binds an int index and a name at construction. Both reach MessengerCore.runEditGroupTitle only when
 * start runs.
 */
final class IndexedNamedTask implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index, String name) {
        return new IndexedNamedTask(owner, index, name);
    }

    private final MessengerCore owner;
    private final int index;
    private final String name;

    private IndexedNamedTask(MessengerCore owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The arguments keep the order owner, index, name, handle. Swapping them would mismatch
        // the accessor's parameter list.
        MessengerCore.runEditGroupTitle(owner, index, name, handle);
    }
}
