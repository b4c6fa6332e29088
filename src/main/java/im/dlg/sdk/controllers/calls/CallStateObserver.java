/*
 * Adapts a ValueObserver callback to CallButtonsFragment.onCallStateChanged. It casts the first
 * callback argument to CallState and passes it on with the owner fragment and the ObservableValue;
 * a value of another type fails the cast.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.core.call.CallState;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * Forwards the call's state to CallButtonsFragment, which swaps its controls.
 */
final class CallStateObserver implements ValueObserver {
    private final CallButtonsFragment owner;

    private CallStateObserver(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static ValueObserver create(CallButtonsFragment owner) {
        return new CallStateObserver(owner);
    }

    @Override
    public void onChanged(Object sender, ObservableValue value) {
        CallButtonsFragment.onCallStateChanged(owner, (CallState) sender, value);
    }
}
