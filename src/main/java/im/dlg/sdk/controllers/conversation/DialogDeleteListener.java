package im.dlg.sdk.controllers.conversation;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;

/**
 * Hands a dialog button press to the host together with the message ids and action mode captured
 * when the dialog was built.
 */
final class DialogDeleteListener implements DialogInterface.OnClickListener {

    private final long[] mids;
    private final ConversationDialogHost host;
    private final ActionMode mode;

    private DialogDeleteListener(ConversationDialogHost host, long[] mids, ActionMode mode) {
        this.host = host;
        this.mids = mids;
        this.mode = mode;
    }

    public static DialogInterface.OnClickListener create(ConversationDialogHost host, long[] mids,
                                                         ActionMode mode) {
        return new DialogDeleteListener(host, mids, mode);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array reference is passed through as stored, so later changes to it by the creator
        // are seen here.
        host.confirmDelete(mids, mode, dialog, which);
    }
}
