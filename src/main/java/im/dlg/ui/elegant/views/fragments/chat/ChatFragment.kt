package im.dlg.ui.elegant.views.fragments.chat

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import im.dlg.core.entity.Message
import im.dlg.core.entity.Peer
import im.dlg.runtime.data.list.DisplayList
import im.dlg.runtime.id.UniqueId
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.controllers.conversation.ChatActivity
import im.dlg.sdk.controllers.conversation.messages.preprocessor.PreprocessedList
import im.dlg.sdk.controllers.conversation.selection.SelectionTracker
import im.dlg.sdk.controllers.fragment.ValueBinder
import im.dlg.sdk.util.AppServices
import im.dlg.ui.elegant.R
import im.dlg.ui.elegant.views.MessagesAdapter
import im.dlg.ui.elegant.views.fragments.ConversationActions

/**
 * The module's chat: the conversation's messages, newest at the bottom, following the updates.
 * A long press selects a message; while some are selected a tap selects or unselects. The
 * selection is the hosting ChatActivity's, whose bar and action mode act on it. The conversation
 * is read up to the newest message of others it shows.
 */
class ChatFragment : ConversationActions(), SelectionTracker.Listener {

    /**
     * Lazy, because the arguments are set after construction (see create) and cannot be read in an
     * initializer. Kept in the arguments, the peer survives recreation.
     */
    override val peer: Peer by lazy { Peer.fromBytes(arguments.getByteArray(ARG_PEER)) }
    private val binder = ValueBinder()
    private lateinit var adapter: MessagesAdapter
    /**
     * The last message id sent as read, so each change does not send the same read again.
     */
    private var readUpTo: UniqueId? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogs = AppServices.messenger().dialogs()
        // Newest first, the order the adapter reads the list in; the list is shown bottom up.
        val messages = DisplayList<Message>({ it.resolve(dialogs.getMessages(peer).sortedByDescending { m -> m.sortDate }) },
                { PreprocessedList(it) })
        adapter = MessagesAdapter(messages, this)
        // Every change in the dialogs refreshes the list and rechecks the newest message, not just
        // changes for this peer.
        binder.bind(dialogs.changes) { _, _ ->
            messages.refresh()
            // Own messages are skipped, so the read mark follows the newest message from others.
            val newest = dialogs.getMessages(peer).filter { it.senderId != AppServices.messenger().myUid() }
                    .maxByOrNull { it.sortDate }
            // Null when others have sent nothing yet. In that case nothing is marked read.
            if (newest != null && newest.messageId != readUpTo) {
                readUpTo = newest.messageId
                dialogs.readMessages(peer, newest.messageId)
            }
        }
        return RecyclerView(activity).apply {
            // Reverse layout puts position 0, the newest message, at the bottom.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
            adapter = this@ChatFragment.adapter
        }
    }

    override fun onDestroyView() {
        // Unbind before the view goes, so no change refreshes a list whose view is gone.
        binder.unbindAll()
        adapter.observers.unbindAll()
        super.onDestroyView()
    }

    override fun openUser(uid: Int) {
        DialogSDK.get().openProfile(activity, uid)
    }

    override fun openUserMenu(uid: Int) {
        AlertDialog.Builder(activity)
                .setTitle(AppServices.messenger().user(uid).name.get())
                .setItems(arrayOf(getString(R.string.chat_user_view), getString(R.string.chat_user_message))) { _, which ->
                    if (which == 0) openUser(uid) else startActivity(ConversationIntents.privateChatIntent(uid, true, activity))
                }
                .show()
    }

    override fun handleMessageClick(message: Message): Boolean {
        // With nothing selected, a tap is the bubble's own.
        if (!adapter.hasSelection()) return false
        adapter.setSelected(message, !adapter.isSelected(message))
        return true
    }

    // A press on a highlighted part of the text is the text's own.
    override fun handleMessageLongClick(message: Message, hasHighlight: Boolean): Boolean {
        if (hasHighlight) return false
        adapter.setSelected(message, !adapter.isSelected(message))
        return true
    }

    override fun onSelectionChanged(message: Message, selected: Boolean) {
        // Outside a ChatActivity there is no shared selection, and the change is dropped.
        val selection = (activity as? ChatActivity)?.selection ?: return
        // Toggle only when the host disagrees. For example, selected is true and no message with
        // this rid is in the host's selection. This keeps the host from toggling twice.
        if (selection.selected.none { it.rid == message.rid } == selected) selection.toggle(message)
    }

    // The host's selection was cleared (a reply, a forward, a delete, the action mode closed).
    override fun onChanged(before: Int, after: Int) {
        // Only an empty host selection clears the bubbles, and only if they still hold some.
        if (after == 0 && adapter.hasSelection()) adapter.clearSelection()
    }

    companion object {
        private const val ARG_PEER = "peer"

        @JvmStatic
        fun create(peer: Peer): ChatFragment = ChatFragment().apply {
            // The peer goes in as bytes, and peer reads it back with Peer.fromBytes.
            arguments = Bundle().apply { putByteArray(ARG_PEER, peer.toBytes()) }
        }
    }
}
