/*
 * Forwards clicks on a view to the chat activity's menu handler, holding only the activity passed
 * at creation.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatMenuClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatMenuClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener tied to the given activity.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatMenuClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onChatMenuClick(v);
    }
}
