package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Casts each result to Integer and forwards it with the handle to
 * MessengerCore.onValidateCodeResult.
 */
final class ValidateCodeResultCallback implements ResultListener {

    /**
     * The result stays a boxed Integer and is never unboxed here, so a null result does not throw
     * NullPointerException in this class.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new ValidateCodeResultCallback(callback);
    }

    private final ResponseHandle callback;

    private ValidateCodeResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A null Integer passes the cast and reaches the owner still boxed. Any other type throws
        // ClassCastException.
        MessengerCore.onValidateCodeResult(callback, (Integer) response);
    }
}
