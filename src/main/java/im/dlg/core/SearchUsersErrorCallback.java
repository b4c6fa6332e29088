package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onSearchUsersError along with the
 * stored handle.
 */
final class SearchUsersErrorCallback implements ResultListener {

    /**
     * The handle is held in a final field, so every error this listener receives is reported
     * against the same handle.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new SearchUsersErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private SearchUsersErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an Exception throws ClassCastException. A null result passes the
        // cast.
        MessengerCore.onSearchUsersError(callback, (Exception) response);
    }
}
