/*
 * Shows a service message in TextHolder's text view. The text comes from the messenger's formatter
 * and is coloured with the style's serviceTextColor, and the item is neither clickable nor
 * focusable.
 */
package im.dlg.ui.elegant.views.bubble

import android.view.View
import im.dlg.core.entity.Message2
import im.dlg.core.entity.content.ServiceContent
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.util.AppServices

class ServiceHolder(adapter: im.dlg.ui.elegant.views.MessagesAdapter, parent: android.view.ViewGroup) :
        im.dlg.ui.elegant.views.bubble.TextHolder(adapter, parent) {

    init {
        itemView.setClickable(false)
        itemView.setFocusable(false)
    }

    /**
     * Does not call super, so the TextHolder and MessageHolder binding never runs; the state view
     * is hidden here directly instead.
     */
    override fun bindMessageDetails(message: Message2, position: Int, changed: Boolean,
                                 spanInfo: MessageSpanInfo?) {
        textView.setTextColor(style.serviceTextColor)

        textView.setText(AppServices.messenger().formatter.formatServiceMessage(peer, message.senderId,
                message.content as ServiceContent))


        this.state.setVisibility(View.GONE)
    }
}
