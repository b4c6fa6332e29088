/*
 * Renders a call-log message inside a text bubble. It builds a CallLogEntry from the message
 * content, the call direction and the message date, then puts that entry's detail text into the
 * inherited text view.
 */
package im.dlg.ui.elegant.views.bubble

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import im.dlg.core.entity.Message
import im.dlg.sdk.controllers.calls.CallLogEntry
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.util.AppServices
import im.dlg.ui.elegant.AppResources
import im.dlg.ui.elegant.extensions.ResourceUtils
import im.dlg.ui.elegant.views.MessagesAdapter

class CallHolder(adapter: MessagesAdapter, parent: ViewGroup) : TextHolder(adapter, parent) {

    init {
        // With clicking and focus turned off, taps on the call bubble row get no response from the
        // row itself.
        itemView.setClickable(false)
        itemView.setFocusable(false)
    }

    override fun bindMessageDetails(message: Message, position: Int, changed: Boolean, spanInfo: MessageSpanInfo?) {
        val content = message.content
        // A call counts as incoming when its sender is not the current user.
        val isIncoming = message.senderId != AppServices.messenger().myUid()
        val timeIcon: Drawable

        // The entry is built from the raw content, so the detail text shown depends on how
        // CallLogEntry reads that content.
        val callEntry = CallLogEntry(content, isIncoming, message.date)
        if (isIncoming) {
            timeIcon = ResourceUtils.getDrawable(context, AppResources.drawable.ic_income_call_black)
        } else {
            timeIcon = ResourceUtils.getDrawable(context, AppResources.drawable.ic_outgoing_call_black)
        }

        textView.text = callEntry.getDetailText(context)
        // Hiding the inherited state and time views leaves only the call detail text in the
        // bubble.
        state.visibility = View.GONE
        time.visibility = View.GONE
    }
}
