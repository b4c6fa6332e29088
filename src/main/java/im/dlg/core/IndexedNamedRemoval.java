package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores an index and a name until start and then forwards them. The constructor does no
 * validation.
 */
final class IndexedNamedRemoval implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index, String name) {
        return new IndexedNamedRemoval(owner, index, name);
    }

    private final MessengerCore owner;
    private final int index;
    private final String name;

    private IndexedNamedRemoval(MessengerCore owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // Repeated start calls forward the same index and name each time, with whichever handle is
        // given.
        MessengerCore.runEditGroupShortName(owner, index, name, handle);
    }
}
