package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onLeaveGroupError along with the stored
 * handle.
 */
final class LeaveGroupErrorCallback implements ResultListener {

    /**
     * The failure step of runLeaveGroup. isMember keeps its value, because the after-step acts
     * only when there is no error.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new LeaveGroupErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private LeaveGroupErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an Exception fails the cast with ClassCastException. A null result
        // passes through.
        MessengerCore.onLeaveGroupError(callback, (Exception) response);
    }
}
