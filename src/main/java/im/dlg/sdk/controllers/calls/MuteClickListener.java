/*
 * A click listener that holds its CallButtonsFragment and passes every tap, with the view, to
 * CallButtonsFragment.onMuteClick; the private constructor leaves create as the only way to build
 * one.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

/**
 * Mute button listener: toggles the call's microphone through the owner.
 */
final class MuteClickListener implements View.OnClickListener {
    private final CallButtonsFragment owner;

    private MuteClickListener(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CallButtonsFragment owner) {
        return new MuteClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        CallButtonsFragment.onMuteClick(owner, view);
    }
}
