/*
 * A click listener that holds its CallButtonsFragment and passes every tap, with the view, to
 * CallButtonsFragment.onRejectClick; the private constructor leaves create as the only way to
 * build one.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

/**
 * Reject button listener: declines the ringing call through the owner.
 */
final class RejectClickListener implements View.OnClickListener {
    private final CallButtonsFragment owner;

    private RejectClickListener(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CallButtonsFragment owner) {
        return new RejectClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        CallButtonsFragment.onRejectClick(owner, view);
    }
}
