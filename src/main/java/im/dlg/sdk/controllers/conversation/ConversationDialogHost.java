package im.dlg.sdk.controllers.conversation;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;

import im.dlg.sdk.R;
import im.dlg.sdk.util.AppServices;

/**
 * The chat's dialogs about its messages: a delete of the selected ones is confirmed first.
 */
final class ConversationDialogHost {

    private final ChatActivity activity;

    ConversationDialogHost(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks to delete the messages with the rids mids; the selection's action mode ends with it.
     */
    void showDelete(long[] mids, ActionMode mode) {
        // The count picks the plural form and also fills the text, so 3 mids gives the form for 3
        // with "3" in it.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getResources().getQuantityString(R.plurals.chat_delete_confirm, mids.length, mids.length))
                .setPositiveButton(R.string.chat_delete, DialogDeleteListener.create(this, mids, mode))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @SuppressWarnings("unchecked")
    void confirmDelete(long[] mids, ActionMode mode, DialogInterface dialog, int which) {
        // Each message gets its own delete. The mode finishes at once, without waiting for any of
        // them to finish.
        for (long mid : mids) {
            AppServices.messenger().deleteMessage(activity.peer, mid).start(activity.changes);
        }
        mode.finish();
    }
}
