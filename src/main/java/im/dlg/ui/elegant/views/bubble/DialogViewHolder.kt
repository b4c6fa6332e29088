/*
 * Draws one row of the conversation list from a DialogItem: the avatar, the title with a group or
 * channel icon, the unread counter, the date, the last-message preview and the delivery-state
 * tick. bind() rebuilds all of these on every call. It also swaps a live typing observer: it first
 * unsubscribes the observer left by the previous bind, then subscribes a new one for the current
 * private or group peer. While someone types, the preview shows a typing line; when typing ends,
 * the observer calls bindMessageContent to restore the preview. unbind() removes whichever
 * observer the last bind registered.
 */
package im.dlg.ui.elegant.views.bubble

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.RoundedCornersDrawable
import im.dlg.core.entity.DialogItem
import im.dlg.core.entity.GroupType
import im.dlg.core.entity.PeerType
import im.dlg.core.entity.ServiceContentType
import im.dlg.runtime.mvvm.ObservableValue
import im.dlg.runtime.mvvm.ValueObserver
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.DialogStyle
import im.dlg.sdk.controllers.calls.CallLogEntry
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.DensityUtils
import im.dlg.sdk.util.DrawableTint
import im.dlg.sdk.util.Fonts
import im.dlg.sdk.view.DraweeTextView
import im.dlg.sdk.view.TintedDrawable
import im.dlg.sdk.view.adapters.ItemClickListener
import im.dlg.sdk.view.emoji.EmojiManager
import im.dlg.sdk.view.emoji.keyboard.loader.listener.EmojiLoadListener
import im.dlg.ui.elegant.AppResources
import im.dlg.ui.elegant.extensions.ResourceUtils
import im.dlg.ui.elegant.views.avatars.AvatarContainer
import im.dlg.ui.elegant.views.avatars.PresenceAvatarView

class DialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val context: Context
    private val style: DialogStyle
    private val titleView: TextView
    val messageText: DraweeTextView
    private val dateView: TextView
    private val stateView: ImageView
    private val counterView: TextView
    private val counterBackground: RoundedCornersDrawable
    private val contentContainer: ViewGroup
    private val avatarContainer: FrameLayout
    private val statusContainer: ViewGroup
    /**
     * This holds the peer id the private observer was subscribed with. Unsubscribing uses this
     * stored id, so it reaches the same typing state even after the row is rebound to another
     * dialog.
     */
    private var privateListenerId: Int = 0
    private var groupListenerId: Int = 0
    /**
     * This is non-null exactly while an observer is registered. bind() and unbind() treat null as
     * meaning there is nothing to detach.
     */
    private var privateTypingListener: ValueObserver<Boolean>? = null
    private var groupTypingListener: ValueObserver<IntArray>? = null

    init {
        // Throws NullPointerException if the context is missing.
        this.context = itemView.context!!
        this.style = DialogSDK.get().style

        this.titleView = itemView.findViewById<View>(AppResources.Id.title) as TextView
        this.messageText = itemView.findViewById<View>(AppResources.Id.msg_text) as DraweeTextView
        this.dateView = itemView.findViewById<View>(AppResources.Id.date) as TextView
        this.stateView = itemView.findViewById<View>(AppResources.Id.state) as ImageView
        this.counterView = itemView.findViewById<View>(AppResources.Id.counter) as TextView

        // The counter background is one shared drawable whose shape bind() changes with the length
        // of the counter text.
        this.counterBackground = RoundedCornersDrawable(ColorDrawable(style.counterBackgroundColor))
        counterBackground.setCircle(true)
        // This starting shape matches the one- or two-digit case that bind() sets again.
        counterBackground.setRadius(3f)
        counterBackground.setOverlayColor(style.counterOutlineColor)

        counterView.setTextColor(style.counterTextColor)
        counterView.setBackgroundDrawable(counterBackground)
        counterView.setTypeface(Fonts.regular())
        // The 4 dp horizontal padding keeps the digits off the rounded edges. The vertical padding
        // is zero.
        counterView.setPadding(DensityUtils.dp(4f), 0, DensityUtils.dp(4f), 0)
        counterView.gravity = Gravity.CENTER
        counterView.includeFontPadding = false

        this.contentContainer = itemView.findViewById<View>(AppResources.Id.main_container) as ViewGroup
        this.avatarContainer = itemView.findViewById<View>(AppResources.Id.avatar_container) as FrameLayout
        this.statusContainer = itemView.findViewById<View>(AppResources.Id.status_container) as ViewGroup
    }

    fun bind(dialog: DialogItem, listener: ItemClickListener<DialogItem>) {
        val peer = dialog.peer
        val id = peer.peerId

        // The raw dialog text shows until bindMessageContent or a typing line replaces it. That
        // happens directly for other peer types, or later from a typing observer.
        messageText.text = dialog.text

        // New listeners are created on each bind and capture the current dialog, so a reused row
        // reports the dialog it now shows.
        itemView.setOnClickListener(ClickListener(listener, dialog))
        itemView.setOnLongClickListener(LongClickListener(listener, dialog))

        when (peer.peerType) {
            PeerType.PRIVATE -> {

                // The old avatar view is removed before a new one is created, because the holder
                // is reused across dialogs of different peer types.
                avatarContainer.removeAllViews()

                val avatarView = PresenceAvatarView(context)
                avatarView.bindItem(dialog)

                // A private avatar is a square whose side is the elegant_ui_avatar_main dimension,
                // in pixels.
                avatarContainer.addView(
                        avatarView,
                        FrameLayout.LayoutParams(
                                context.resources.getDimensionPixelSize(AppResources.dimen.elegant_ui_avatar_main),
                                context.resources.getDimensionPixelSize(AppResources.dimen.elegant_ui_avatar_main)))
            }
            PeerType.GROUP -> {
                avatarContainer.removeAllViews()

                val avatarView = AvatarContainer(context)
                avatarView.bindItem(dialog)
                avatarView.bindStatusItem(dialog)

                avatarContainer.addView(
                        avatarView,
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            else -> avatarContainer.removeAllViews()
        }

        // Unread messages state counter
        if (dialog.getUnreadCount() > 0) {
            // For example, 7 stays "7" and 42 stays "42", both drawn as a circle. 100 has three
            // characters, so it becomes "99+" on a rounded rectangle of radius 8. Because the
            // drawable is shared, the shape is reset on every bind.
            var counterText = Integer.toString(dialog.getUnreadCount())

            if (counterText.length > 2) {
                counterText = "99+"
                counterBackground.setCircle(false)
                counterBackground.setRadius(8f)
            } else {
                counterBackground.setCircle(true)
                counterBackground.setRadius(3f)
            }

            counterView.text = counterText
            counterView.visibility = View.VISIBLE
        } else {
            counterView.visibility = View.GONE
        }

        // Peer title name (user name, group name)
        var groupDrawable: Drawable? = null
        if (peer.peerType == PeerType.GROUP) {
            // Group type icon
            val group = AppServices.messenger().group(id)
            val drawableResource: Int
            // Channels get a speaker icon, other groups the group icon.
            drawableResource = if (group.type == GroupType.CHANNEL) {
                AppResources.drawable.ic_volume_up_black_18dp
            } else {
                AppResources.drawable.dialogs_group
            }
            // The icon is tinted with the style's icon colour. For non-group peers groupDrawable
            // stays null, which clears any icon left by an earlier group bind.
            groupDrawable = TintedDrawable(
                    ResourceUtils.getDrawable(context, drawableResource),
                    style.iconTintColor)
        }

        titleView.text = dialog.getTitle()

        titleView.setCompoundDrawablesWithIntrinsicBounds(groupDrawable, null, null, null)
        // This padding is 12 px between the icon and the title text.
        titleView.compoundDrawablePadding = 12

        // A date of zero or less counts as no date, and the date view is hidden.
        if (dialog.getDate() > 0) {
            dateView.visibility = View.VISIBLE
            dateView.text = AppServices.messenger().formatter.formatDate(dialog.getDate())
        } else {
            dateView.visibility = View.GONE
        }

        // Typing Binder
        if (privateTypingListener != null) {
            // The previous observer is detached with the stored id, not the current peer id,
            // because this row may have shown a different dialog before.
            AppServices.messenger().privateTypingState(privateListenerId).unsubscribe(privateTypingListener!!)
            privateTypingListener = null
        }

        if (groupTypingListener != null) {
            AppServices.messenger().groupTypingState(groupListenerId).unsubscribe(groupTypingListener!!)
            groupTypingListener = null
        }

        when (peer.peerType) {
            PeerType.PRIVATE -> {
                privateListenerId = id
                // The observer captures this bind's dialog. When typing turns false, the preview
                // is rebuilt from that same dialog.
                privateTypingListener = object : ValueObserver<Boolean> {
                    override fun onChanged(value: Boolean, observable: ObservableValue<Boolean>) {
                        if (value) {
                            showTypingPlaceholder()
                        } else {
                            bindMessageContent(dialog)
                        }
                    }
                }
                AppServices.messenger().privateTypingState(privateListenerId).subscribe(privateTypingListener!!)
            }
            PeerType.GROUP -> {
                groupListenerId = id
                groupTypingListener = object : ValueObserver<IntArray> {
                    override fun onChanged(value: IntArray, observable: ObservableValue<IntArray>) {
                        // The array holds the user ids of those typing. An empty array means
                        // nobody is typing.
                        if (value.size > 0) {
                            showTyping(value)
                        } else {
                            bindMessageContent(dialog)
                        }
                    }
                }
                AppServices.messenger().groupTypingState(groupListenerId).subscribe(groupTypingListener!!)
            }
            else -> bindMessageContent(dialog)
        }

        // Message State container
        val isOut = dialog.getSenderId() == AppServices.messenger().myUid()

        // The tick appears only when the current user sent the last message and there are no
        // unread messages. Otherwise it stays hidden.
        if (isOut && dialog.getUnreadCount() <= 0) {
            val color: Int

            // The checks run in order: pending, then delivered, then sent. A dialog that is both
            // pending and delivered gets the pending colour.
            if (dialog.isPending()) {
                color = style.pendingColor
            } else if (dialog.isDelivered()) {
                color = style.deliveredColor
            } else {
                color = style.sentColor
            }

            if (peer.peerType == PeerType.GROUP) {
                // Channel rows never show the tick, even for the user's own posts.
                if (AppServices.messenger().group(id).type == GroupType.CHANNEL) {
                    stateView.visibility = View.GONE
                } else {
                    DrawableTint.tint(stateView.drawable, color)
                    stateView.visibility = View.VISIBLE
                }
            } else {
                DrawableTint.tint(stateView.drawable, color)
                stateView.visibility = View.VISIBLE
            }
        } else {
            stateView.visibility = View.GONE
        }

        // The status container is hidden only when both the tick and the counter are hidden. For
        // example, an unread counter alone keeps it visible.
        if (stateView.visibility == View.GONE && counterView.visibility == View.GONE) {
            statusContainer.visibility = View.GONE
        } else {
            statusContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The private observer calls this while the peer types. It switches to the typing colour,
     * which bindMessageContent resets when typing ends.
     */
    fun showTypingPlaceholder() {
        messageText.text = AppServices.messenger().formatter.typingPlaceholder()
        messageText.setTextColor(style.typingTextColor)
    }

    fun showTyping(value: IntArray) {
        // One typer is shown by name; two or more by count.
        if (value.size == 1) {
            val formatter = AppServices.messenger().formatter
            // For example, [42] shows a typing line with user 42's current name, and [3, 9, 12]
            // shows the count 3 through formatTypingCount.
            messageText.text = formatter.formatTyping(AppServices.messenger().user(value[0]).name.get())
        } else {
            messageText.text = AppServices.messenger().formatter.formatTypingCount(value.size)
        }
        messageText.setTextColor(style.typingTextColor)
    }

    // Detaches the typing observers registered by bind()
    fun unbind() {
        if (privateTypingListener != null) {
            // The stored ids are used here, so detaching works however the dialog data has changed
            // since bind.
            AppServices.messenger().privateTypingState(privateListenerId).unsubscribe(privateTypingListener!!)
            privateTypingListener = null
        }

        if (groupTypingListener != null) {
            AppServices.messenger().groupTypingState(groupListenerId).unsubscribe(groupTypingListener!!)
            groupTypingListener = null
        }
    }

    /**
     * This resets the colour for every bind: text messages use the primary text colour, and
     * service content uses the secondary colour.
     */
    private fun bindMessageContent(dialog: DialogItem) {
        val messageContent = dialog.getContentType()
        messageText.setTextColor(if (messageContent == ServiceContentType.TEXT) style.textColor else style.secondaryTextColor)

        when (messageContent) {
            ServiceContentType.SERVICE_CALL_ENDED, ServiceContentType.SERVICE_CALL_MISSED, ServiceContentType.SERVICE_CALL_REJECTED -> {
                // Incoming here means a sender other than the current user, the same test
                // CallHolder uses.
                val isIncoming = dialog.getSenderId() != AppServices.messenger().myUid()
                // The dialog date is passed in, and direction is decided by the sender id, as it
                // is in CallHolder.
                val callEntry = CallLogEntry(messageContent, isIncoming, dialog.getDate())
                messageText.text = callEntry.getLabel(context)


                // The call icon is a 12 dp square at the left, loaded through Fresco from the
                // entry's image request tinted with the secondary colour, with 5 px padding.
                messageText.setDrawableController(
                        DraweeTextView.Position.LEFT,
                        Rect(0, 0, DensityUtils.dp(12f), DensityUtils.dp(12f)),
                        Fresco.newDraweeControllerBuilder().setImageRequest(callEntry.buildImageRequest(style.secondaryTextColor)).build()
                ).setCompoundDrawableWithPadding(5)
            }
            else -> {
                val message = AppServices.messenger().formatter.formatMessage(dialog)

                // Emoji-only text is converted right away if EmojiManager is ready. If not, the
                // plain text is shown and a load listener converts it later.
                if (EmojiManager.isEmojiOnly(message)) {
                    if (EmojiManager.instance().isReady) {
                        messageText.text = EmojiManager.instance().replaceEmoji(message, 1)
                    } else {
                        EmojiManager.instance().addLoadListener(object : EmojiLoadListener {
                            override fun onLoaded(changed: Boolean) {
                                val emojiText = EmojiManager.instance().replaceEmoji(message, 0)
                                // The text is replaced only if the view still shows this same
                                // message. The row may have been rebound, or switched to a typing
                                // line, before loading finished.
                                if (messageText.text == message) {
                                    messageText.text = emojiText
                                }
                            }
                        })
                        messageText.text = message
                    }
                } else {
                    messageText.text = message
                }

                // Clears the text view's compound drawables for non-call previews.
                messageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }

    }

    /**
     * Forwards a tap on the row to the item listener, along with the dialog captured at bind time.
     */
    private class ClickListener(private val listener: ItemClickListener<DialogItem>, private val dialog: DialogItem) : View.OnClickListener {

        override fun onClick(v: View) {
            listener.onItemClick(dialog)
        }
    }

    private class LongClickListener(private val listener: ItemClickListener<DialogItem>, private val dialog: DialogItem) : View.OnLongClickListener {

        override fun onLongClick(v: View): Boolean {
            // The listener's return value decides whether the long click is consumed.
            return listener.onItemLongClick(dialog)
        }
    }
}
