package im.dlg.sdk.controllers.calls;

import android.view.View;

/**
 * Video button listener: turns the camera on or off through the owner.
 */
final class VideoClickListener implements View.OnClickListener {
    private final CallButtonsFragment owner;

    private VideoClickListener(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CallButtonsFragment owner) {
        return new VideoClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        // Hands the clicked view and the owner to the fragment's static handler. The listener
        // keeps no state of its own.
        CallButtonsFragment.onVideoClick(owner, view);
    }
}
