package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Defers the password step of sign-in until start, so building the listener performs no work of its
 * own.
 */
final class ValidatePasswordCommand implements ResponseListener {

    /**
     * The password is held in a String field for the command's whole life, so it stays in memory
     * as long as this object is reachable.
     */
    public static ResponseListener create(MessengerCore owner, String password) {
        return new ValidatePasswordCommand(owner, password);
    }

    private final MessengerCore owner;
    private final String password;

    private ValidatePasswordCommand(MessengerCore owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void start(ResponseHandle handle) {
        // The password is stored exactly as passed, with no null or empty check, and forwarded
        // unchanged on every start.
        MessengerCore.runValidatePassword(owner, password, handle);
    }
}
