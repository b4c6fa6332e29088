/*
 * Forwards clicks on a view to the chat activity's edit handler, keeping only the activity
 * reference.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatEditClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatEditClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a separate listener bound to the given activity.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatEditClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onEditClick(v);
    }
}
