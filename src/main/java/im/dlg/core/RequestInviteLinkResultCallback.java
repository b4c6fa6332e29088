/*
 * Adapts a generic result listener to the success path of an invite-link request. It keeps the
 * handle so the static handler can answer the matching request.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Casts each result to String and forwards it with the handle to
 * MessengerCore.onRequestInviteLinkResult.
 */
final class RequestInviteLinkResultCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new RequestInviteLinkResultCallback(callback);
    }

    private final ResponseHandle callback;

    private RequestInviteLinkResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A null response reaches the handler as null, and any non-String response throws
        // ClassCastException.
        MessengerCore.onRequestInviteLinkResult(callback, (String) response);
    }
}
