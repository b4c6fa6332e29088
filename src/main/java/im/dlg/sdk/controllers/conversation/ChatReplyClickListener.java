/*
 * Forwards clicks on a view to the chat activity's reply handler, holding only the activity it was
 * built with.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatReplyClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatReplyClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatReplyClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onReplyClick(v);
    }
}
