package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Carries only the owner and forwards it with the handle to MessengerCore.runLoadArchivedDialogs on
 * start.
 */
final class LoadArchivedDialogsCommand implements ResponseListener {

    /**
     * There are no arguments to carry. The work is done by the presenter's loadArchivedDialogs,
     * and its result is forwarded as received.
     */
    public static ResponseListener create(MessengerCore owner) {
        return new LoadArchivedDialogsCommand(owner);
    }

    private final MessengerCore owner;

    private LoadArchivedDialogsCommand(MessengerCore owner) {
        this.owner = owner;
    }

    @Override
    public void start(ResponseHandle handle) {
        // Nothing is cached between starts, so each start forwards a fresh call with its handle.
        MessengerCore.runLoadArchivedDialogs(owner, handle);
    }
}
