/*
 * Binds voice messages. Each bind casts the content to VoiceContent, lets bindTime fill the time
 * view, and hands the player the changed flag, the content and the message. The base binding then
 * runs last.
 */
package im.dlg.ui.elegant.views.bubble

import android.view.ViewGroup
import android.widget.LinearLayout
import im.dlg.core.entity.Message
import im.dlg.core.entity.content.VoiceContent
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.util.VoicePlayerView
import im.dlg.ui.elegant.views.MessagesAdapter
import kotlin.properties.Delegates

/**
 * Holder for voice messages: a VoicePlayerView's view is added to the content container once, and
 * each bind feeds it the current message.
 */
class VoiceHolder(adapter: MessagesAdapter, parent: ViewGroup) : MessageHolder(adapter, parent) {
    /**
     * Delegates.notNull throws IllegalStateException if this is read before it is assigned. The
     * init block assigns it before any bind.
     */
    var playerView: VoicePlayerView by Delegates.notNull()

    init {
        playerView = VoicePlayerView(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        containerContent.addView(playerView.view, params)
    }

    override fun bindMessageDetails(message: Message, position: Int, changed: Boolean, spanInfo: MessageSpanInfo?) {
        // The cast throws ClassCastException for non-voice content, so this holder must only
        // receive voice messages.
        val content = message.content as VoiceContent
        bindTime(time)
        // The player is bound before super, the same order the contact and document holders use.
        playerView.bind(changed, content, message)
        super.bindMessageDetails(message, position, changed, spanInfo)
    }
}
