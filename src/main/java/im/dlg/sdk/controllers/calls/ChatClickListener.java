package im.dlg.sdk.controllers.calls;

import android.view.View;

/**
 * Chat button listener: leaves the call screen for the chat through the owner.
 */
final class ChatClickListener implements View.OnClickListener {
    private final CallButtonsFragment owner;

    private ChatClickListener(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CallButtonsFragment owner) {
        return new ChatClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        // Hands the clicked view and the owner to the fragment's static handler. The listener
        // keeps no state of its own.
        CallButtonsFragment.onChatClick(owner, view);
    }
}
