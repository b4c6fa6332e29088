/*
 * A click listener that passes every tap on the switch-camera button, with the view, to
 * CallButtonsFragment.onSwitchCameraClick for the fragment given at creation; it keeps no other
 * state.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

/**
 * Switch camera button listener: changes camera through the owner.
 */
final class SwitchCameraClickListener implements View.OnClickListener {
    private final CallButtonsFragment owner;

    private SwitchCameraClickListener(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CallButtonsFragment owner) {
        return new SwitchCameraClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        CallButtonsFragment.onSwitchCameraClick(owner, view);
    }
}
