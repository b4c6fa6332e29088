/*
 * Click handler that makes its DocView open the bound message's document; the view's context is
 * cast to Activity, so the view must sit in an Activity.
 */
package im.dlg.sdk.view

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import im.dlg.core.entity.Message2

internal class DocClickListener(
        private val document: DocView,
        private val message: Message2,
        private val layout: FrameLayout
) : View.OnClickListener {

    override fun onClick(view: View) {
        document.openDocument(
                document.context as Activity, message)
    }
}
