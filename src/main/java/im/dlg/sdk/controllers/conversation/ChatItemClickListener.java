/*
 * Forwards item clicks from an adapter view to the chat activity, passing the parent view, the
 * clicked row, its position and its row id unchanged.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;
import android.widget.AdapterView;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {

    private final ChatActivity activity;

    private ChatItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static AdapterView.OnItemClickListener create(ChatActivity activity) {
        return new ChatItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        activity.onChatItemClick(adapterView, view, position, id);
    }
}
