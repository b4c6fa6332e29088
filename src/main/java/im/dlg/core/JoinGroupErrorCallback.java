package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onJoinGroupError along with the stored
 * handle.
 */
final class JoinGroupErrorCallback implements ResultListener {

    /**
     * The failure step of runJoinGroup. The join's after-step clears pendingJoin on failure as
     * well, so nothing more is undone here.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new JoinGroupErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private JoinGroupErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an Exception fails the cast. A null result is passed on to the
        // owner.
        MessengerCore.onJoinGroupError(callback, (Exception) response);
    }
}
