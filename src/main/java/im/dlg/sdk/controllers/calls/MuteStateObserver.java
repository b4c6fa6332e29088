/*
 * Copies the call's mute flag into the mute button's selected state. CallButtonsFragment
 * subscribes it in setCall and removes it in onDestroyView. The new value arrives as the sender
 * argument.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class MuteStateObserver implements ValueObserver {
    private final CallButtonsFragment owner;

    private MuteStateObserver(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static ValueObserver create(CallButtonsFragment owner) {
        return new MuteStateObserver(owner);
    }

    @Override
    public void onChanged(Object sender, ObservableValue _ignored) {
        owner.muteButton.setSelected((Boolean) sender);
    }
}
