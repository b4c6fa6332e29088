package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Captures an index and a name, and forwards both with the handle to MessengerCore.runSendMessage
 * when started.
 */
final class IndexedNamedUpdate implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index, String name) {
        return new IndexedNamedUpdate(owner, index, name);
    }

    private final MessengerCore owner;
    private final int index;
    private final String name;

    private IndexedNamedUpdate(MessengerCore owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The fields are final, so every start uses the values given at creation, whatever happens
        // after that.
        MessengerCore.runSendMessage(owner, index, name, handle);
    }
}
