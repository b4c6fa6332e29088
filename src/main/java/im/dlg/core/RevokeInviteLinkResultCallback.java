/*
 * Routes a successful revoke-invite-link response to its static handler. The handle is captured
 * once, and each accepted result is sent along with it.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Casts each result to String and forwards it with the handle to
 * MessengerCore.onRevokeInviteLinkResult.
 */
final class RevokeInviteLinkResultCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new RevokeInviteLinkResultCallback(callback);
    }

    private final ResponseHandle callback;

    private RevokeInviteLinkResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A null response passes the cast, and any type other than String throws
        // ClassCastException.
        MessengerCore.onRevokeInviteLinkResult(callback, (String) response);
    }
}
