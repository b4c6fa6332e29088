package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onLoadArchivedDialogsError along with the stored
 * handle.
 */
final class ErrorCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new ErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private ErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an Exception throws ClassCastException. A null result is passed on.
        MessengerCore.onLoadArchivedDialogsError(callback, (Exception) response);
    }
}
