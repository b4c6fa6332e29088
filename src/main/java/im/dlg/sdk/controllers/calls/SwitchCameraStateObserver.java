/*
 * An observer that casts each reported value to Boolean and hands it, with the owner fragment and
 * the ObservableValue, to CallButtonsFragment.onSwitchCameraStateChanged; a non-Boolean value
 * fails the cast.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * Forwards the call's back-camera flag to CallButtonsFragment.
 */
final class SwitchCameraStateObserver implements ValueObserver {
    private final CallButtonsFragment owner;

    private SwitchCameraStateObserver(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static ValueObserver create(CallButtonsFragment owner) {
        return new SwitchCameraStateObserver(owner);
    }

    @Override
    public void onChanged(Object sender, ObservableValue value) {
        CallButtonsFragment.onSwitchCameraStateChanged(owner, (Boolean) sender, value);
    }
}
