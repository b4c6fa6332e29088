package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Captures an index and a name for a deferred call. No work happens until start receives a handle.
 */
final class IndexedNamedDelete implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, int index, String name) {
        return new IndexedNamedDelete(owner, index, name);
    }

    private final MessengerCore owner;
    private final int index;
    private final String name;

    private IndexedNamedDelete(MessengerCore owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The index and name are passed through unchecked, and the handle is appended as the last
        // argument.
        MessengerCore.runInviteMemberByShortname(owner, index, name, handle);
    }
}
