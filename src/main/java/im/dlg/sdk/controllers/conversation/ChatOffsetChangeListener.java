/*
 * Forwards range changes reported by the offset tracker to the chat activity as start and end
 * values.
 */
package im.dlg.sdk.controllers.conversation;

import im.dlg.sdk.controllers.conversation.offset.OffsetTracker;

final class ChatOffsetChangeListener implements OffsetTracker.Listener {

    private final ChatActivity activity;

    private ChatOffsetChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static OffsetTracker.Listener create(ChatActivity activity) {
        return new ChatOffsetChangeListener(activity);
    }

    @Override
    public void onChanged(int start, int end) {
        // Both bounds pass through as given, and no ordering between start and end is checked
        // here.
        activity.onOffsetChanged(start, end);
    }
}
