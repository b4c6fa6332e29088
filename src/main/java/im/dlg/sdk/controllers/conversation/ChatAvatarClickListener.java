/*
 * Forwards clicks on a view to the chat activity's avatar handler, keeping no state beyond the
 * activity it was created with.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatAvatarClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatAvatarClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatAvatarClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onChatAvatarClick(v);
    }
}
