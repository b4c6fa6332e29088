package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;
import java.util.List;

/**
 * Casts each result to a raw List and forwards it with the handle to
 * MessengerCore.onLoadContactsResult.
 */
final class LoadContactsResultCallback implements ResultListener {

    /**
     * The success step of runLoadContacts. The list is whatever the actor's load mapped from
     * UserResponse.getUsers.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new LoadContactsResultCallback(callback);
    }

    private final ResponseHandle callback;

    private LoadContactsResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // The cast is raw, so element types are not checked here. A non-List result throws
        // ClassCastException.
        MessengerCore.onLoadContactsResult(callback, (List) response);
    }
}
