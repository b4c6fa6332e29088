package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Captures the phone for sign-in's first step now and defers the work until start, so creating this
 * listener has no side effect.
 */
final class StartPhoneAuthCommand implements ResponseListener {

    /**
     * The phone is forwarded exactly as given. This class does no format check or normalisation,
     * so any such check has to happen outside it.
     */
    public static ResponseListener create(MessengerCore owner, String phone) {
        return new StartPhoneAuthCommand(owner, phone);
    }

    private final MessengerCore owner;
    private final String phone;

    private StartPhoneAuthCommand(MessengerCore owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The owner and phone are fixed at construction. Each start call forwards the same pair
        // with the new handle.
        MessengerCore.runStartPhoneAuth(owner, phone, handle);
    }
}
