/*
 * A click listener that forwards every tap, with the tapped view, to
 * CallButtonsFragment.onEndCallClick for the fragment given at creation; it keeps no other state.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

/**
 * End button listener: hangs up through the owner.
 */
final class EndCallClickListener implements View.OnClickListener {
    private final CallButtonsFragment owner;

    private EndCallClickListener(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CallButtonsFragment owner) {
        return new EndCallClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        CallButtonsFragment.onEndCallClick(owner, view);
    }
}
