/*
 * Failure callback for the archived dialogs load. runLoadArchivedDialogs registers it with
 * failure, and it passes the error straight to the handle.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onLoadArchivedDialogsError along with
 * the stored handle.
 */
final class LoadArchivedDialogsErrorCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new LoadArchivedDialogsErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private LoadArchivedDialogsErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A failure value that is not an Exception throws ClassCastException here.
        MessengerCore.onLoadArchivedDialogsError(callback, (Exception) response);
    }
}
