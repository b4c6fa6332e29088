/*
 * Binds one chat message into a RecyclerView row. The holder inflates the message layout and looks
 * up its views once, at construction. Each bindMessage call then fills in the forward or reply
 * attachment, selection, the date and unread dividers, time, delivery status and the sender's name
 * and avatar. Subclasses add content through bindMessageDetails and onMessageClick. Between binds
 * the holder keeps the bound message and the sender's User, and watches that user's name so a late
 * name updates the row; bindSender and unbind drop that watch. Clicks go to the adapter's
 * messagesFragment first and fall back to the holder only when the fragment does not handle them.
 */
package im.dlg.ui.elegant.views.bubble

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import im.dlg.core.entity.AvatarFile
import im.dlg.core.entity.GroupType
import im.dlg.core.entity.Message
import im.dlg.core.entity.MessageState
import im.dlg.core.entity.Peer
import im.dlg.core.entity.PeerType
import im.dlg.core.viewmodel.User
import im.dlg.runtime.MainThread
import im.dlg.runtime.mvvm.ValueObserver
import im.dlg.sdk.AvatarColors
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.DialogStyle
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.controllers.conversation.messages.preprocessor.PreprocessedTextData
import im.dlg.sdk.controllers.conversation.view.HighlightSpan
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.DateFormatting
import im.dlg.sdk.util.DensityUtils
import im.dlg.sdk.util.DrawableTint
import im.dlg.sdk.util.Fonts
import im.dlg.sdk.view.ForwardReplyView
import im.dlg.sdk.view.avatar.AvatarDrawable
import im.dlg.ui.elegant.R
import im.dlg.ui.elegant.extensions.ResourceUtils
import im.dlg.ui.elegant.views.MessagesAdapter
import im.dlg.ui.elegant.views.TextDivider
import im.dlg.ui.elegant.views.avatars.AvatarView
import kotlin.math.abs
import kotlin.properties.Delegates

/**
 * Serves as its own click and long-click listener; containerMain forwards its events into onClick
 * and onLongClick with itemView as the view.
 */
open class MessageHolder(val adapter: MessagesAdapter, parent: ViewGroup) : RecyclerView.ViewHolder(
        ResourceUtils.inflate(
                adapter.context,
                R.layout.holder_message,
                parent,
                false
        )), View.OnClickListener, View.OnLongClickListener {

    protected val context: Context = adapter.context
    protected val style: DialogStyle = DialogSDK.get().style

    /**
     * Sender name colours, indexed by abs(senderId) % size so a sender keeps one colour; e.g.
     * senderId -7 with 5 colours picks index 2.
     */
    private val spanColors: IntArray = AvatarColors.getColors(context)
    /**
     * These status colours are copied from style once in init and used only by bindStatus.
     */
    private val sentColor: Int
    private val deliveredColor: Int
    private val readColor: Int
    private val pendingColor: Int
    private val errorColor: Int

    /**
     * Delegates.notNull throws if read before assignment; init assigns these views through
     * bindTextViews and bindContainers before any bind can run.
     */
    protected var time: TextView by Delegates.notNull()

    protected var checkButton: RadioButton by Delegates.notNull()
    protected var name: TextView by Delegates.notNull()
    protected var nickname: TextView by Delegates.notNull()
    protected var avatar: AvatarView by Delegates.notNull()
    protected var state: TextView by Delegates.notNull()
    protected var newMessageView: TextDivider by Delegates.notNull()
    protected var messagesDate: TextDivider by Delegates.notNull()

    protected var containerTitle: LinearLayout by Delegates.notNull()
    protected var containerAllButAvatar: LinearLayout by Delegates.notNull()
    protected var containerContent: LinearLayout by Delegates.notNull()
    protected var containerMain: LinearLayout by Delegates.notNull()
    protected var containerForward: ForwardReplyView by Delegates.notNull()
    protected var containerReply: ForwardReplyView by Delegates.notNull()

    /**
     * Null while the holder is unbound; onClick and onLongClick ignore events then.
     */
    protected var message: Message? = null
        private set

    private var user: User? = null
    // The sender's name may come from the server after the bubble is bound.
    private val senderNameObserver = ValueObserver<String> { value, source ->
        MainThread.post {
            // The runnable runs later on the main thread, so the holder may have been rebound to
            // another sender by then; updating only when source is the current user's name object
            // drops stale values.
            if (user?.name === source) {
                name.text = value?.trim()
                // Rebuilds the placeholder avatar with the new name so it matches the text shown.
                avatar.showFileImage(user?.avatar?.get(), AvatarDrawable(value?.trim().toString(), user!!.id, 12F, context))
            }
        }
    }
    private var spannedText: Spannable? = null
    /**
     * Set in bindMessage and passed to the fragment on long click.
     */
    private var hasHighlight = false

    val peer: Peer
        get() = adapter.messagesFragment.peer

    init {
        sentColor = style.sentColor
        deliveredColor = style.deliveredColor
        readColor = style.readColor
        pendingColor = style.pendingColor
        errorColor = style.errorColor

        // Views must be looked up here, because every bind method and contentMaxWidth reads them.
        bindTextViews(itemView)
        bindContainers(itemView)
    }

    open fun bindMessage(message: Message, position: Int, readDate: Long, receiveDate: Long, info: MessageSpanInfo?) {
        // True when the holder was empty or held a message with another rid; subclasses receive it
        // through bindMessageDetails.
        val changed = this.message?.rid != message.rid
        this.message = message

        // Clearing both views keeps a recycled holder from showing the previous message's
        // attachment.
        containerForward.removeAllViews()
        containerReply.removeAllViews()

        val attach = message.attachment
        // At most one of the forward and reply views is visible: forward when the attachment is a
        // forward, reply for any other attachment, neither without one.
        if (attach != null) {
            if (attach.isForward) {
                containerForward.visibility = View.VISIBLE
                containerReply.visibility = View.GONE
                containerForward.setAttach(attach)
            } else {
                containerForward.visibility = View.GONE
                containerReply.visibility = View.VISIBLE
                containerReply.setAttach(attach)
            }
        } else {
            containerForward.visibility = View.GONE
            containerReply.visibility = View.GONE
        }

        // isSelected is captured here, so the check button's listener always requests the opposite
        // of the state at bind time.
        val isSelected = adapter.isSelected(message)
        itemView.isSelected = isSelected

        checkButton.isChecked = isSelected
        // Check buttons appear only while the adapter has any selection at all.
        checkButton.visibility = if (adapter.hasSelection()) View.VISIBLE else View.GONE
        checkButton.setOnClickListener { adapter.setSelected(message, !isSelected) }

        time.text = DateFormatting.formatTime(message.date)

        bindDateDivider(message, position)

        // The unread divider sits above the message whose rid equals the adapter's highlightId.
        newMessageView.visibility = if (message.rid == adapter.highlightId) View.VISIBLE else View.GONE

        // True only when info's spannable holds at least one active HighlightSpan; a null info,
        // null text or no spans gives false.
        hasHighlight = if (info != null) {
            spannedText = info.text
            spannedText?.let { spannable ->
                spannable.getSpans(0, spannable.length, HighlightSpan::class.java)?.any { it.isActive }
            } ?: false
        } else false

        bindTime(time)

        // Details run before bindSender because bindStatus sets the state view's visibility, which
        // contentMaxWidth checks when it sizes the name.
        bindMessageDetails(message, position, changed, info)
        bindSender(message)
    }

    protected open fun bindMessageDetails(message: Message, position: Int, changed: Boolean, info: MessageSpanInfo?) {
        bindStatus(message)
    }

    /**
     * Detaches the name observer from the previous user before picking the new sender, so one
     * holder never follows two names.
     */
    protected fun bindSender(message: Message) {
        var uid = message.senderId

        var title: String?
        var avatarFile: AvatarFile?
        user?.name?.unsubscribe(senderNameObserver)

        // A group message with sender id 0 is shown under the group's own name and avatar, and uid
        // becomes the group id for the avatar click handlers.
        if (peer.peerType == PeerType.GROUP && uid == 0) {
            uid = peer.peerId
            val group = AppServices.messenger().group(uid)
            title = group.name.get()?.trim()
            avatarFile = group.avatar.get()
        } else {
            user = AppServices.messenger().user(uid)
            title = user?.name?.get()?.trim()
            avatarFile = user?.avatar?.get()
            // Only real users are watched; group titles are read once.
            user?.name?.subscribe(senderNameObserver)
        }
        name.text = title
        // The colour uses message.senderId, not uid, so group-posted messages take the colour for
        // id 0.
        name.setTextColor(spanColors[abs(message.senderId) % spanColors.size])
        name.maxWidth = contentMaxWidth()

        val drawable = AvatarDrawable(title.toString(), uid, 12F, context)

        this.avatar.showFileImage(avatarFile, drawable)
        // onUserClick ignores uid 0, while a long click passes any uid on.
        this.avatar.setOnClickListener { onUserClick(uid) }
        this.avatar.setOnLongClickListener {
            onUserLongClick(uid)
            true
        }
    }

    protected fun bindTextViews(itemView: View) {
        time = itemView.findViewById(R.id.time)
        time.setTypeface(Fonts.regular())
        checkButton = itemView.findViewById(R.id.radio_button)
        name = itemView.findViewById(R.id.name)
        name.setTypeface(Fonts.medium())
        nickname = itemView.findViewById(R.id.nickname)
        nickname.setTypeface(Fonts.regular())
        avatar = itemView.findViewById(R.id.avatar)
        state = itemView.findViewById(R.id.state)

        // Date divider uses the style's divider colour; the unread divider below uses the read
        // colour.
        messagesDate = itemView.findViewById(R.id.text_divider_date)
        messagesDate.setColor(style.dividerColor)

        newMessageView = itemView.findViewById(R.id.text_divider_new_message)
        newMessageView.setText(itemView.resources.getString(R.string.unread_messages))
        newMessageView.setColor(style.readColor)
    }

    protected fun bindContainers(itemView: View) {
        containerTitle = itemView.findViewById(R.id.container_title)
        containerAllButAvatar = itemView.findViewById(R.id.container_all_but_avatar)
        containerContent = itemView.findViewById(R.id.container_content)
        containerMain = itemView.findViewById(R.id.container_main)

        containerForward = itemView.findViewById(R.id.forward_view)
        containerReply = itemView.findViewById(R.id.reply_view)

        // The main container's clicks go through the holder's own listener methods, so subclasses
        // get them via onMessageClick.
        containerMain.setOnClickListener { onClick(itemView) }
        containerMain.setOnLongClickListener { onLongClick(itemView) }
    }

    protected fun bindDateDivider(message: Message, position: Int) {
        // The item at position + 1 is the neighbour this divider separates from; the last item has
        // none, so it always shows a date.
        val next = if (position < adapter.itemCount - 1) adapter.getItem(position + 1) else null
        val needDate = next == null || !DateFormatting.isSameDay(next.date, message.date)
        if (needDate) {
            messagesDate.visibility = View.VISIBLE
            messagesDate.setText(DateFormatting.formatDate(message.date, false))
        } else {
            messagesDate.visibility = View.GONE
        }
    }

    protected fun bindStatus(message: Message) {
        // The left compound drawable is tinted in the same colour as the status text.
        val stateIcon = state.compoundDrawables[0]
        if (message.senderId == AppServices.messenger().myUid()) {
            // Status is shown only for the current user's own messages, and not in channel groups.
            if (peer.peerType != PeerType.GROUP || AppServices.messenger().group(peer.peerId).type != GroupType.CHANNEL) {
                state.visibility = View.VISIBLE
                when (message.state) {
                    // SENT is refined against the adapter's dates: with read date 100 and receive
                    // date 200, sortDate 150 is not read but is within 200, so it shows the sent
                    // text in the delivered colour; sortDate 250 gets the plain sent colour.
                    MessageState.SENT -> if (message.sortDate <= adapter.getReadDate()) {
                        state.text = context.getString(R.string.message_status_read)
                        state.setTextColor(readColor)
                        DrawableTint.tint(stateIcon, readColor)
                    } else if (message.sortDate <= adapter.getReceiveDate()) {
                        state.text = context.getString(R.string.message_status_sent)
                        state.setTextColor(deliveredColor)
                        DrawableTint.tint(stateIcon, deliveredColor)
                    } else {
                        state.text = context.getString(R.string.message_status_sent)
                        state.setTextColor(sentColor)
                        DrawableTint.tint(stateIcon, sentColor)
                    }
                    MessageState.PENDING -> {
                        state.text = context.getString(R.string.message_status_pending)
                        state.setTextColor(pendingColor)
                        DrawableTint.tint(stateIcon, pendingColor)
                    }
                    MessageState.ERROR -> {
                        state.text = context.getString(R.string.message_status_error)
                        state.setTextColor(errorColor)
                        DrawableTint.tint(stateIcon, errorColor)
                    }
                    MessageState.UNKNOWN -> state.visibility = View.GONE
                }
            } else {
                state.visibility = View.GONE
            }
        } else {
            state.visibility = View.GONE
        }

    }

    fun bindTime(time: TextView) {
        // The time view shows the message's time alone. The cast needs message to be set, which
        // bindMessage does before calling here.
        time.text = DateFormatting.formatTime(message?.date as Long)
    }


    open fun unbind() {
        // Clearing message makes later clicks no-ops and stops name updates; the user field itself
        // is kept until the next bindSender.
        message = null
        user?.name?.unsubscribe(senderNameObserver)
    }

    fun onUserClick(uid: Int) {
        // Uid 0 stands for no single user, so nothing is opened.
        if (uid != 0) {
            adapter.messagesFragment.openUser(uid)
        }
    }

    fun onUserLongClick(uid: Int) {
        adapter.messagesFragment.openUserMenu(uid)
    }

    override fun onClick(v: View) {
        // A local copy lets the smart cast hold, since message is a mutable property.
        val message = message
        if (message != null) {
            // The fragment decides first; onMessageClick runs only when it returns false.
            if (!adapter.messagesFragment.handleMessageClick(message)) {
                onMessageClick(message)
            }
        }
    }

    open fun onMessageClick(currentMessage: Message) {}


    override fun onLongClick(view: View): Boolean {
        val message = message
        // An unbound holder returns false, leaving the long click unconsumed.
        return if (message != null) {
            adapter.messagesFragment.handleMessageLongClick(message, hasHighlight)
        } else false
    }

    // Screen width left for the sender name after paddings, avatar, margins, time and state
    fun contentMaxWidth(): Int {
        // Starts from the full screen width and subtracts each fixed part of the row; e.g. a 1080
        // px screen with 32 px padding, a 120 px avatar and 16 px margins leaves 911 px before
        // time and state.
        var maxWidth = DensityUtils.screenWidth()
        maxWidth -= DensityUtils.dp(1f)
        maxWidth -= containerMain.paddingLeft + containerMain.paddingRight
        maxWidth -= avatar.layoutParams.width
        val params = containerAllButAvatar.layoutParams as ViewGroup.MarginLayoutParams
        maxWidth -= params.leftMargin + params.rightMargin
        if (time.visibility != View.GONE) {
            // measure(0, 0) uses UNSPECIFIED specs, giving the text's natural width even before
            // layout has run.
            time.measure(0, 0)
            val params = time.layoutParams as ViewGroup.MarginLayoutParams
            maxWidth -= params.leftMargin + params.rightMargin + time.measuredWidth
        }
        // State width counts only when bindStatus made it visible, which is why bindMessageDetails
        // runs first.
        if (state.visibility != View.GONE) {
            state.measure(0, 0)
            val params = state.layoutParams as ViewGroup.MarginLayoutParams
            maxWidth -= params.leftMargin + params.rightMargin + state.measuredWidth
        }
        return maxWidth
    }

    fun isEmojiOnly(data: PreprocessedTextData): Boolean {
        // Returns false when neither text form exists.
        val text = (data.text ?: data.textSpannable)?.toString() ?: return false
        // The 16 limit counts UTF-16 chars, so emoji made of surrogate pairs or joiners use two or
        // more each.
        if (text.isEmpty() || text.length > 16 || !com.vdurmont.emoji.EmojiManager.isOnlyEmojis(text)) return false
        var count = 0
        // the callback runs once for every emoji found in the text
        com.vdurmont.emoji.EmojiParser.parseFromUnicode(text) {
            count += 1
            ""
        }
        // Up to three emoji qualify; four identical smileys return false.
        return count <= 3
    }
}
