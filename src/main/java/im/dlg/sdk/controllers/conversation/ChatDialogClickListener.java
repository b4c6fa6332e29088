/*
 * Routes a dialog button press to the chat activity, passing on both the dialog and the pressed
 * index.
 */
package im.dlg.sdk.controllers.conversation;

import android.content.DialogInterface;

final class ChatDialogClickListener implements DialogInterface.OnClickListener {

    private final ChatActivity activity;

    private ChatDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(ChatActivity activity) {
        return new ChatDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which value is passed through as the dialog framework supplies it, either a button
        // constant or a list position, without any check.
        activity.onDialogClick(dialog, which);
    }
}
