package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Asks for a new sign-in code. Needs only the owner, so the deferred call carries no argument
 * except the handle.
 */
final class ResendCodeCommand implements ResponseListener {

    /**
     * Only the owner is captured, so two commands built from one owner behave the same when
     * started.
     */
    public static ResponseListener create(MessengerCore owner) {
        return new ResendCodeCommand(owner);
    }

    private final MessengerCore owner;

    private ResendCodeCommand(MessengerCore owner) {
        this.owner = owner;
    }

    @Override
    public void start(ResponseHandle handle) {
        // Each start forwards the owner and handle, making repeated starts repeat the call.
        MessengerCore.runResendCode(owner, handle);
    }
}
