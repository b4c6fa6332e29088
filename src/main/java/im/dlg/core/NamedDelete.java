package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Stores a name until start and then forwards it to MessengerCore.runSearchUsers with the handle.
 */
final class NamedDelete implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, String name) {
        return new NamedDelete(owner, name);
    }

    private final MessengerCore owner;
    private final String name;

    private NamedDelete(MessengerCore owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The name is forwarded as given, with no null or empty check done in this class.
        MessengerCore.runSearchUsers(owner, name, handle);
    }
}
