/*
 * Adapts a generic result listener to the failure path of an invite-link request. It binds the
 * response handle at creation so the static handler can tie the error to that request.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onRequestInviteLinkError along with the
 * stored handle.
 */
final class RequestInviteLinkErrorCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new RequestInviteLinkErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private RequestInviteLinkErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A non-Exception response throws ClassCastException before the handler runs, while null
        // passes the cast.
        MessengerCore.onRequestInviteLinkError(callback, (Exception) response);
    }
}
