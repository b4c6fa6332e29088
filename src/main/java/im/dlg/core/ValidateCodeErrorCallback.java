/*
 * Routes a failed code-validation request to its static error handler. The handle is captured at
 * creation and passed along with each error received.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onValidateCodeError along with the
 * stored handle.
 */
final class ValidateCodeErrorCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new ValidateCodeErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private ValidateCodeErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A non-Exception response throws ClassCastException here, and null passes through.
        MessengerCore.onValidateCodeError(callback, (Exception) response);
    }
}
