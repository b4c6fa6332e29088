/*
 * Passes join successes to the handle. runJoinGroup registers it with then, after the step that
 * updates the group's pendingJoin and isMember.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.ResultListener;

/**
 * Casts each result to RpcResponse and forwards it with the handle to
 * MessengerCore.onJoinGroupResult.
 */
final class JoinGroupResultCallback implements ResultListener {

    public static ResultListener create(ResponseHandle callback) {
        return new JoinGroupResultCallback(callback);
    }

    private final ResponseHandle callback;

    private JoinGroupResultCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an RpcResponse throws ClassCastException here.
        MessengerCore.onJoinGroupResult(callback, (RpcResponse) response);
    }
}
