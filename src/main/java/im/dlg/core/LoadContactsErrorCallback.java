/*
 * Failure callback for the contacts load. runLoadContacts registers it on the runner whose
 * continuation the contacts loader rejects.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onLoadContactsError along with the
 * stored handle.
 */
final class LoadContactsErrorCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new LoadContactsErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private LoadContactsErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // The cast to Exception throws ClassCastException for any other value.
        MessengerCore.onLoadContactsError(callback, (Exception) response);
    }
}
