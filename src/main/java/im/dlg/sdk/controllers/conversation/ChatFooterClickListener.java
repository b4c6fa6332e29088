/*
 * Forwards clicks on a view to the chat activity's footer handler, holding only the activity
 * passed at creation.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatFooterClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatFooterClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener tied to the given activity.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatFooterClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onChatFooterClick(v);
    }
}
