/*
 * Routes clicks on a view to the chat activity's call handler, holding only the activity it was
 * created with.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatCallClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatCallClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a fresh listener on every call, so instances are not shared.
     */
    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatCallClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCallClick(v);
    }
}
