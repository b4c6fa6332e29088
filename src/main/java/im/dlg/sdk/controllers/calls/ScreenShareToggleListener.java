/*
 * A click listener that passes every tap on the screen-share button, with the view, to
 * CallButtonsFragment.onScreenShareClick for the fragment given at creation; it keeps no other
 * state.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

/**
 * Screen share button listener: starts or stops sharing through the owner.
 */
final class ScreenShareToggleListener implements View.OnClickListener {
    private final CallButtonsFragment owner;

    private ScreenShareToggleListener(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CallButtonsFragment owner) {
        return new ScreenShareToggleListener(owner);
    }

    @Override
    public void onClick(View view) {
        CallButtonsFragment.onScreenShareClick(owner, view);
    }
}
