/*
 * Shows every message it binds as the chat_unsupported string in bold, through TextHolder's
 * setText, and makes the item neither clickable nor focusable.
 */
package im.dlg.ui.elegant.views.bubble

import im.dlg.core.entity.Message2
import im.dlg.sdk.R
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo

class UnsupportedHolder(adapter: im.dlg.ui.elegant.views.MessagesAdapter, parent: android.view.ViewGroup) :
        im.dlg.ui.elegant.views.bubble.TextHolder(adapter, parent) {

    init {
        itemView.setClickable(false)
        itemView.setFocusable(false)
    }

    /**
     * Does not call super, so neither TextHolder nor MessageHolder binds the message's own
     * details.
     */
    override fun bindMessageDetails(message: Message2, position: Int, changed: Boolean,
                                 spanInfo: MessageSpanInfo?) {
        val text = context.getResources().getString(R.string.chat_unsupported)
        setText(text, true)
    }
}
