package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Casts each result to String and forwards it with the handle to MessengerCore.onResendCodeResult.
 */
final class ResendCodeResultCallback implements ResultListener {

    /**
     * The handle is fixed at creation, so every result this listener receives goes to the same
     * handle.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new ResendCodeResultCallback(callback);
    }

    private final ResponseHandle callback;

    private ResendCodeResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A null String passes the cast. Any other result type throws ClassCastException before
        // forwarding.
        MessengerCore.onResendCodeResult(callback, (String) response);
    }
}
