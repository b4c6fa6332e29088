package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.function.ResultListener;

/**
 * Adapts a ResultListener to a ResponseHandle by forwarding each result, cast to Exception, to
 * MessengerCore.onContactChangeError.
 */
final class ContactChangeErrorCallback implements ResultListener {

    /**
     * This is the failure step of runContactChange. The handle's onError gets the error of the
     * change sent through the contacts actor.
     */
    public static ResultListener create(ResponseHandle callback) {
        return new ContactChangeErrorCallback(callback);
    }

    private final ResponseHandle callback;

    private ContactChangeErrorCallback(ResponseHandle callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        // A result that is not an Exception throws ClassCastException here. A null result passes
        // the cast unchanged.
        MessengerCore.onContactChangeError(callback, (Exception) response);
    }
}
