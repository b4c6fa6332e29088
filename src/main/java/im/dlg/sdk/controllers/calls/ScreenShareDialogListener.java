/*
 * Routes a dialog button press to BaseCallFragment2.onScreenShareDialogClick. It passes the owner,
 * the dialog and the which value that tells which button was pressed.
 */
package im.dlg.sdk.controllers.calls;

import android.content.DialogInterface;

final class ScreenShareDialogListener implements DialogInterface.OnClickListener {
    private final BaseCallFragment2 owner;

    private ScreenShareDialogListener(BaseCallFragment2 owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(BaseCallFragment2 owner) {
        return new ScreenShareDialogListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseCallFragment2.onScreenShareDialogClick(owner, dialog, which);
    }
}
