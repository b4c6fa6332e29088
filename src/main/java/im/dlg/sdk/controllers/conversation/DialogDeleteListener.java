package im.dlg.sdk.controllers.conversation;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;

/**
 * Hands a dialog button press to the host together with the message ids and callback captured when
 * the dialog was built.
 */
final class DialogDeleteListener implements DialogInterface.OnClickListener {

    private final long[] mids;
    private final ConversationDialogHost host;
    private final ActionMode callback;

    private DialogDeleteListener(ConversationDialogHost host, long[] mids, ActionMode callback) {
        this.host = host;
        this.mids = mids;
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(ConversationDialogHost host, long[] mids,
                                                         ActionMode callback) {
        return new DialogDeleteListener(host, mids, callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array reference is passed through as stored, so later changes to it by the creator
        // are seen here.
        host.confirmDelete(mids, callback, dialog, which);
    }
}
