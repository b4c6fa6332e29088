/*
 * Shows a document message. A DocView is added once to the content container. Each bind passes it
 * the message and the changed flag before the base binding runs. A click opens the document
 * through the messages fragment's activity. unbind() cancels the view's tasks after the base
 * unbind.
 */
package im.dlg.ui.elegant.views.bubble

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import im.dlg.core.entity.Message
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.view.DocView
import im.dlg.ui.elegant.extensions.ResourceUtils
import im.dlg.ui.elegant.views.MessagesAdapter

class DocHolder(adapter: MessagesAdapter, parent: ViewGroup) : MessageHolder(adapter, parent) {
    private val docView: DocView

    init {

        docView = DocView(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = 4
        containerContent.addView(docView, params)
    }

    override fun bindMessageDetails(message: Message, position: Int, changed: Boolean, spanInfo: MessageSpanInfo?) {
        docView.bindMessage(message, changed)
        super.bindMessageDetails(message, position, changed, spanInfo)
    }

    override fun onClick(v: View) {
        // The open call runs inside ResourceUtils.withMessage with the holder's current message,
        // and the cast expects that message to be a Message.
        ResourceUtils.withMessage(message) {
            docView.openDocument(adapter.messagesFragment.activity, message as Message)
        }
    }

    override fun unbind() {
        super.unbind()
        // The base unbind runs first, and then the DocView's tasks for the previous message are
        // cancelled.
        docView.cancelTasks()
    }
}
