/*
 * Routes clicks on a view to the chat activity's menu-open handler, keeping no state beyond the
 * activity reference.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatMenuOpenClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatMenuOpenClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call creates a new listener for the given activity.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatMenuOpenClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onMenuOpenClick(v);
    }
}
