package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onResendCodeError along with the stored
 * handle.
 */
final class ResendCodeErrorCallback implements ResultListener {

    /**
     * The handle is held in a final field, so every error this listener receives is reported
     * against the same handle.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new ResendCodeErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private ResendCodeErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an Exception throws ClassCastException. A null result is passed on.
        MessengerCore.onResendCodeError(callback, (Exception) response);
    }
}
