/*
 * Success callback for the archived dialogs load. runLoadArchivedDialogs registers it with then on
 * the presenter's runner, and it passes the response unchanged to handle.onResult.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.ResultListener;

/**
 * Casts each result to RpcResponse and forwards it with the handle to
 * MessengerCore.onLoadArchivedDialogsResult.
 */
final class LoadArchivedDialogsResultCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new LoadArchivedDialogsResultCallback(callback);
    }

    private final ResponseHandle callback;

    private LoadArchivedDialogsResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // Any other result type throws ClassCastException before it reaches the handle.
        MessengerCore.onLoadArchivedDialogsResult(callback, (RpcResponse) response);
    }
}
