/*
 * Success callback that runLeaveGroup chains after the step that clears the group's isMember, so
 * the handle hears of success only after that step.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to RpcResponse, to MessengerCore.onLeaveGroupResult along with the
 * stored handle.
 */
final class LeaveGroupResultCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new LeaveGroupResultCallback(callback);
    }

    private final ResponseHandle callback;

    private LeaveGroupResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // The cast throws ClassCastException for any other result type.
        MessengerCore.onLeaveGroupResult(callback, (RpcResponse) response);
    }
}
