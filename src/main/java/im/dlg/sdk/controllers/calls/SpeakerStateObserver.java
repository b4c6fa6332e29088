/*
 * Shows the speaker flag on the speaker button but keeps the button unselected while the call
 * rings in. For example, speaker on with RINGING_INCOMING gives unselected, and speaker on with
 * IN_PROGRESS gives selected. The call state is read only when the speaker value changes.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.core.call.ActiveCall;
import im.dlg.core.call.CallState;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class SpeakerStateObserver implements ValueObserver {
    private final CallButtonsFragment owner;
    private final ActiveCall call;

    private SpeakerStateObserver(CallButtonsFragment owner, ActiveCall call) {
        this.owner = owner;
        this.call = call;
    }

    public static ValueObserver create(CallButtonsFragment owner, ActiveCall call) {
        return new SpeakerStateObserver(owner, call);
    }

    @Override
    public void onChanged(Object sender, ObservableValue _ignored) {
        owner.speakerButton.setSelected((Boolean) sender && (call.getCallState().get() != CallState.RINGING_INCOMING));
    }
}
