/*
 * Shows a text message that may carry a voice recording. On each bind the content container is
 * emptied and refilled with the text view. When the first extension has audio, a new voice player
 * is added after it and takes the text as its caption if the text is non-empty. TextHolder then
 * binds the text itself.
 */
package im.dlg.ui.elegant.views.bubble

import android.view.View
import android.view.ViewGroup
import im.dlg.core.entity.Message2
import im.dlg.core.entity.content.TextContent
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.util.VoicePlayerView
import im.dlg.ui.elegant.views.MessagesAdapter

class AttachmentHolder(adapter: MessagesAdapter, parent: ViewGroup) : TextHolder(adapter, parent){

    override fun bindMessageDetails(message: Message2, position: Int, changed: Boolean,
                                 spanInfo: MessageSpanInfo?) {

        // A message whose content is not TextContent makes this cast throw.
        val textContent = message.content as TextContent

        val extensions = textContent.extensions

        // A recycled holder drops the player of its previous message and takes back the text view
        // that player showed as its caption.
        containerContent.removeAllViews()
        (textView.parent as? ViewGroup)?.removeView(textView)
        containerContent.addView(textView)

        // Only the first extension is consulted, so later extensions are ignored; with no
        // extensions the container holds just the text view.
        if (extensions.size > 0) {
            if (extensions[0].audio != null) {
                val playerView = VoicePlayerView(context)
                containerContent.addView(playerView.view)
                playerView.bind(changed, extensions[0].audio,  message)
                if (textContent.text.length > 0) {
                    playerView.setCaptionView(textView)
                }
            }else{
                textView.setVisibility(View.VISIBLE)
            }
        }
        // Runs last, so TextHolder's text, font and visibility settings are applied after the
        // player setup.
        super.bindMessageDetails(message, position, changed, spanInfo)
    }
}
