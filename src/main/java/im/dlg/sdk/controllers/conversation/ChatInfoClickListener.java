/*
 * Routes clicks on a view to the chat activity's info handler, keeping only the activity
 * reference.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatInfoClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatInfoClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call builds a separate listener for the given activity, so none are shared.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatInfoClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onChatInfoClick(v);
    }
}
