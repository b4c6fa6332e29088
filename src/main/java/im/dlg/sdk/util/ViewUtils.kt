/*
 * Shows or hides a view. hide uses GONE, so a hidden view takes no layout space.
 */
package im.dlg.sdk.util

import android.view.View

object ViewUtils {

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
