/*
 * An observer that casts each reported value to Boolean and hands it, with the owner fragment and
 * the ObservableValue, to CallButtonsFragment.onScreenShareStateChanged; a non-Boolean value fails
 * the cast.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * Forwards the call's screen-share flag to CallButtonsFragment.
 */
final class ScreenShareStateObserver implements ValueObserver {
    private final CallButtonsFragment owner;

    private ScreenShareStateObserver(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static ValueObserver create(CallButtonsFragment owner) {
        return new ScreenShareStateObserver(owner);
    }

    @Override
    public void onChanged(Object sender, ObservableValue value) {
        CallButtonsFragment.onScreenShareStateChanged(owner, (Boolean) sender, value);
    }
}
