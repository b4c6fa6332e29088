package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Forwards each result, cast to Exception, to MessengerCore.onKickMemberError along with the stored
 * handle.
 */
final class KickMemberErrorCallback implements ResultListener {

    /**
     * The failure step of runKickMember. memberChanged does nothing when the kick fails, so the
     * member set is left unchanged.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new KickMemberErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private KickMemberErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an Exception throws ClassCastException. A null result passes the
        // cast.
        MessengerCore.onKickMemberError(callback, (Exception) response);
    }
}
