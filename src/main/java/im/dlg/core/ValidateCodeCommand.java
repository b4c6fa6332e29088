package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Holds the sign-in code until start and then forwards it to MessengerCore.runValidateCode with the
 * handle.
 */
final class ValidateCodeCommand implements ResponseListener {

    /**
     * Each start sends the same code again. Starting twice repeats the validation call rather than
     * reusing an earlier outcome.
     */
    public static ResponseListener create(MessengerCore owner, String code) {
        return new ValidateCodeCommand(owner, code);
    }

    private final MessengerCore owner;
    private final String code;

    private ValidateCodeCommand(MessengerCore owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void start(ResponseHandle handle) {
        // A null or empty code is not rejected here. It reaches the owner exactly as passed to
        // create.
        MessengerCore.runValidateCode(owner, code, handle);
    }
}
