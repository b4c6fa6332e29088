package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onSearchUsersError along with the stored
 * handle.
 */
final class ArrayErrorCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new ArrayErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private ArrayErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an Exception throws ClassCastException. A null result passes the
        // cast.
        MessengerCore.onSearchUsersError(callback, (Exception) response);
    }
}
