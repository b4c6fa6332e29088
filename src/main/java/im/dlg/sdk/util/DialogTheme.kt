/*
 * Sets one text colour on all three standard buttons of an alert dialog.
 */
package im.dlg.sdk.util

import android.content.DialogInterface
import android.support.v7.app.AlertDialog

object DialogTheme {

    /**
     * Colours the buttons of a shown dialog.
     */
    fun apply(dialog: AlertDialog, color: Int) {
        for (button in intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)) {
            // getButton gives null for a button the dialog lacks, so the safe call skips it.
            dialog.getButton(button)?.setTextColor(color)
        }
    }
}
