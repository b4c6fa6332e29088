/*
 * Passes touch events from a scrolling view to the chat activity's scroll-touch handler and
 * returns its answer.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.MotionEvent;
import android.view.View;

final class ChatScrollTouchListener implements View.OnTouchListener {

    private final ChatActivity activity;

    private ChatScrollTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(ChatActivity activity) {
        return new ChatScrollTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The activity's result decides whether the touch is consumed, and true stops the view's
        // own handling of the event.
        return activity.onScrollTouch(v, event);
    }
}
