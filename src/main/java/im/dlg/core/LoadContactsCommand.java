package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Carries only the owner. The deferred load of the contacts gets the owner and the handle supplied
 * at start.
 */
final class LoadContactsCommand implements ResponseListener {

    /**
     * Each start goes through the contacts actor, so a load started after a change is handled
     * after that change.
     */
    public static ResponseListener create(MessengerCore owner) {
        return new LoadContactsCommand(owner);
    }

    private final MessengerCore owner;

    private LoadContactsCommand(MessengerCore owner) {
        this.owner = owner;
    }

    @Override
    public void start(ResponseHandle handle) {
        // Every start repeats the call, so starting this listener twice issues it twice.
        MessengerCore.runLoadContacts(owner, handle);
    }
}
