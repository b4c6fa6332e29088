/*
 * Shows a shared-contact message. A ContactView is added once to the inherited content container.
 * Each bind hands it the message before the base binding runs, and a tap on the message opens that
 * view's contact options in place of the base click handling.
 */
package im.dlg.ui.elegant.views.bubble

import android.view.ViewGroup
import android.widget.LinearLayout
import im.dlg.core.entity.Message
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.view.ContactView
import im.dlg.ui.elegant.views.MessagesAdapter

class ContactHolder(adapter: MessagesAdapter, parent: ViewGroup) : MessageHolder(adapter, parent) {

    private val contactView: ContactView

    init {

        contactView = ContactView(context)

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // LayoutParams margins are in pixels, so this is 4 px, not 4 dp.
        params.topMargin = 4
        containerContent.addView(contactView, params)
    }

    override fun bindMessageDetails(message: Message, position: Int, changed: Boolean, spanInfo: MessageSpanInfo?) {
        contactView.setContactContent(message)
        super.bindMessageDetails(message, position, changed, spanInfo)
    }

    override fun onMessageClick(currentMessage: Message) {
        contactView.showContactOptions(currentMessage)
    }
}
