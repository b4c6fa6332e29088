/*
 * Click handler that forwards a tap to the ContactView it was built with, asking it to show
 * contact options for the bound message.
 */
package im.dlg.sdk.view

import android.view.View
import android.widget.FrameLayout

import im.dlg.core.entity.Message2

internal class ContactClickListener(
        private val contact: ContactView,
        private val message: Message2,
        private val layout: FrameLayout,
        private val params: FrameLayout.LayoutParams
) : View.OnClickListener {

    override fun onClick(view: View) {
        contact.showContactOptions(message)
    }
}
