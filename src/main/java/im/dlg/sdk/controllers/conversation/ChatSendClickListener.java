/*
 * Routes clicks on a view to the chat activity's send handler, keeping only the activity
 * reference.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatSendClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatSendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a separate listener for the given activity, so none are shared.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatSendClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSendClick(v);
    }
}
