package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Captures a name now and defers the work until start, so creating this listener has no side
 * effect.
 */
final class NamedTask implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, String name) {
        return new NamedTask(owner, name);
    }

    private final MessengerCore owner;
    private final String name;

    private NamedTask(MessengerCore owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The owner and name are fixed at construction. Each start call forwards the same pair
        // with the new handle.
        MessengerCore.runStartPhoneAuth(owner, name, handle);
    }
}
