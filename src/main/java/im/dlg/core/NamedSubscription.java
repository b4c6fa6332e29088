package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Holds an owner and a name until start is called. Nothing is sent or registered when the listener
 * is created.
 */
final class NamedSubscription implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, String name) {
        return new NamedSubscription(owner, name);
    }

    private final MessengerCore owner;
    private final String name;

    private NamedSubscription(MessengerCore owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void start(ResponseHandle handle) {
        // Every start forwards the stored name, so starting this listener twice repeats the same
        // call with each handle.
        MessengerCore.runFindPeerByShortname(owner, name, handle);
    }
}
