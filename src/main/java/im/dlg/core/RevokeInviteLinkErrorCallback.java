/*
 * Routes a failed revoke-invite-link request to its static error handler. The handle is fixed at
 * construction and paired with every error this listener receives.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onRevokeInviteLinkError along with the
 * stored handle.
 */
final class RevokeInviteLinkErrorCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new RevokeInviteLinkErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private RevokeInviteLinkErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A non-Exception response throws ClassCastException here, and null is forwarded
        // unchanged.
        MessengerCore.onRevokeInviteLinkError(callback, (Exception) response);
    }
}
