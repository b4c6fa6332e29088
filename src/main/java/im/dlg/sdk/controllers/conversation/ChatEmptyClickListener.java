/*
 * Routes clicks to a static handler on the chat activity, so one stateless shared instance serves
 * every view.
 */
package im.dlg.sdk.controllers.conversation;

import android.view.View;

final class ChatEmptyClickListener implements View.OnClickListener {

    private static final ChatEmptyClickListener INSTANCE = new ChatEmptyClickListener();

    private ChatEmptyClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        // Because no activity instance is involved here, the singleton needs no fields.
        ChatActivity.onEmptyClick(v);
    }
}
