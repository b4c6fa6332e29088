package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Needs only the owner, so the deferred call carries no argument except the handle.
 */
final class OwnerOnlyTask implements ResponseListener {

    public static ResponseListener create(MessengerCore owner) {
        return new OwnerOnlyTask(owner);
    }

    private final MessengerCore owner;

    private OwnerOnlyTask(MessengerCore owner) {
        this.owner = owner;
    }

    @Override
    public void start(ResponseHandle handle) {
        // Each start forwards the owner and handle, making repeated starts repeat the call.
        MessengerCore.runResendCode(owner, handle);
    }
}
