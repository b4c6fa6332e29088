/*
 * Passes touch events on a chat view to the activity's chat-touch handler and returns its answer.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {

    private final ChatActivity activity;

    private ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(ChatActivity activity) {
        return new ChatTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true from the activity consumes the event, so the view does not process it
        // further.
        return activity.onChatTouch(v, event);
    }
}
