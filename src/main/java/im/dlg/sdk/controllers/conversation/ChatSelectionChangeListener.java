/*
 * Forwards selection changes reported by the selection tracker to the chat activity as a before
 * and after value.
 */
package im.dlg.sdk.controllers.conversation;

import im.dlg.sdk.controllers.conversation.selection.SelectionTracker;

final class ChatSelectionChangeListener implements SelectionTracker.Listener {

    private final ChatActivity activity;

    private ChatSelectionChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static SelectionTracker.Listener create(ChatActivity activity) {
        return new ChatSelectionChangeListener(activity);
    }

    @Override
    public void onChanged(int before, int after) {
        // The previous and new values are passed in that order, without checking that they differ.
        activity.onSelectionChanged(before, after);
    }
}
