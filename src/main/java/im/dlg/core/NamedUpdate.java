package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Holds a name until start and then forwards it to MessengerCore.runValidateCode with the handle.
 */
final class NamedUpdate implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, String name) {
        return new NamedUpdate(owner, name);
    }

    private final MessengerCore owner;
    private final String name;

    private NamedUpdate(MessengerCore owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // A null or empty name is not rejected here. It reaches the owner exactly as passed to
        // create.
        MessengerCore.runValidateCode(owner, name, handle);
    }
}
