package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Defers a call keyed by name until start, so building the listener performs no work of its own.
 */
final class NamedRemoval implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, String name) {
        return new NamedRemoval(owner, name);
    }

    private final MessengerCore owner;
    private final String name;

    private NamedRemoval(MessengerCore owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The name is stored exactly as passed, with no null or empty check, and forwarded
        // unchanged on every start.
        MessengerCore.runValidatePassword(owner, name, handle);
    }
}
