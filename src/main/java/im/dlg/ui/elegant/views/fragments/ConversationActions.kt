package im.dlg.ui.elegant.views.fragments

import android.support.v4.app.Fragment
import im.dlg.core.entity.Message
import im.dlg.core.entity.Peer

/**
 * The screen the chat bubbles are shown in: its peer, and what a tap on a sender or a message
 * does there.
 */
abstract class ConversationActions : Fragment() {

    /**
     * The conversation the bubbles belong to.
     */
    abstract val peer: Peer

    abstract fun openUser(uid: Int)

    abstract fun openUserMenu(uid: Int)

    /**
     * True when the screen took the tap; else the bubble handles it.
     */
    abstract fun handleMessageClick(message: Message): Boolean

    /**
     * True when the screen took the long press. hasHighlight is true when the press landed on a
     * highlighted part of the text.
     */
    abstract fun handleMessageLongClick(message: Message, hasHighlight: Boolean): Boolean

    /**
     * Told each message selected or unselected in the bubbles.
     */
    abstract fun onSelectionChanged(message: Message, selected: Boolean)
}
