/*
 * Routes the results of a user search to their static handler. The handle is stored once so that
 * each array of users is tied to the request that produced it.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.User;
import im.dlg.runtime.function.ResultListener;

/**
 * Casts each result to User[] and forwards it with the handle to MessengerCore.onSearchUsersResult.
 */
final class SearchUsersResultCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new SearchUsersResultCallback(callback);
    }

    private final ResponseHandle callback;

    private SearchUsersResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A null response is forwarded as null, and any other non-User[] value throws
        // ClassCastException.
        MessengerCore.onSearchUsersResult(callback, (User[]) response);
    }
}
