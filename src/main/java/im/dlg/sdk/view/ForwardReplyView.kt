/*
 * Shows the messages carried by a forwarded or replied attachment as a vertical stack of inflated
 * items, one per message. setAttach clears the old children, stores the attachment's peer and
 * messages, then builds forward or reply items. Each item goes through bindGroupHeader for the
 * group name, bindSenderName for a coloured, clickable sender name with an icon, and
 * addContentView, which picks a child view by the message's content type. The peer field is shared
 * state that every item reads, so it has to be set before the items are built.
 */
package im.dlg.sdk.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder

import im.dlg.core.entity.Message
import im.dlg.core.entity.Message2
import im.dlg.core.entity.Peer
import im.dlg.core.entity.PeerType
import im.dlg.core.entity.content.DocumentContent
import im.dlg.core.entity.content.DocumentSource
import im.dlg.core.entity.content.LocationContent
import im.dlg.core.entity.content.PhotoContent
import im.dlg.core.entity.content.ServiceContent
import im.dlg.core.entity.content.StickerContent
import im.dlg.core.entity.content.TextContent
import im.dlg.core.entity.content.VoiceContent
import im.dlg.core.entity.content.ContactContent
import im.dlg.core.viewmodel.Group
import im.dlg.core.viewmodel.User
import im.dlg.runtime.MainThread
import im.dlg.runtime.mvvm.ObservableValue
import im.dlg.runtime.mvvm.ValueObserver
import im.dlg.sdk.AvatarColors
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.R
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.controllers.conversation.holders.LocationRenderer
import im.dlg.sdk.controllers.conversation.holders.StickerBinder
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.controllers.conversation.holders.preprocessor.TextFormatter
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.DateFormatting as DateFormatter
import im.dlg.sdk.util.DensityUtils
import im.dlg.sdk.util.TintPostprocessor
import im.dlg.sdk.util.VoicePlayerView
import im.dlg.sdk.view.emoji.stickers.StickerView

/**
 * Vertical LinearLayout; each constructor ends in initView, which only sets the orientation the
 * items are stacked in.
 */
class ForwardReplyView : LinearLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
    }

    protected var preprocessedData: MessageSpanInfo? = null

    /**
     * Peer of the last non-null attachment; bindGroupHeader reads it for every item, and a null
     * attachment leaves it unchanged.
     */
    private var peer: Peer? = null

    /**
     * Messages being shown, in attachment order; the item loops also use its size to find the last
     * item.
     */
    private var messages: List<Message2> = emptyList()

    fun setPreprocessed(preprocessedData: MessageSpanInfo) {
        this.preprocessedData = preprocessedData
    }

    fun setAttach(attach: Message.Attachment?) {
        // A null attachment only empties the message list; child views already added stay in
        // place.
        if (attach == null) {
            messages = emptyList()
        } else {
            // Old items are removed first, so a new attachment replaces the stack instead of being
            // appended to it.
            this.removeAllViews()
            // Stored before the items are built, because bindGroupHeader reads it for each one.
            peer = attach.peer
            val list: MutableList<Message2> = mutableListOf()
            // Only forwarded and replied attachments build items; for both, the messages are
            // copied into a new list in their given order.
            when (attach) {
                is Message.Attachment.ForwardedMessages -> {
                    list.addAll(attach.messages)
                    messages = list
                    addForwardViews()
                }
                is Message.Attachment.RepliedMessages -> {
                    list.addAll(attach.messages)
                    messages = list
                    addReplyViews()
                }
            }
        }
    }

    /**
     * Items are appended in list order, with a divider between two items.
     */
    private fun addReplyViews() {
        // With three replies the children become item0 (top margin 0), divider, item1 (2dp),
        // divider, item2 (2dp); an empty list adds nothing.
        for ((i, message) in messages.withIndex()) {
            // Inflated with no parent, so the item takes the layout params given to addView below.
            val item = View.inflate(context, R.layout.layout_reply, null)
            val group = item.findViewById(R.id.reply_group) as TextView
            val groupFrom = item.findViewById(R.id.reply_group_from) as TextView
            bindGroupHeader(group, groupFrom)

            val replyName = item.findViewById(R.id.reply_name) as DraweeTextView
            bindSenderName(message, replyName, R.drawable.ic_reply)

            val content = item.findViewById(R.id.reply_content) as FrameLayout
            addContentView(message, content, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

            val replyDate = item.findViewById(R.id.reply_date) as TextView
            // The date part and the time part are joined with two spaces.
            replyDate.text = DateFormatter.formatDate(message.date, true) +
                    "  " + DateFormatter.formatTime(message.date)

            // add offset between reply items other than first
            val offset = if (i != 0) DensityUtils.dp(2f) else 0
            val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            params.topMargin = offset
            addView(item, params)
            // add a divider unless the item is last
            if (i != messages.size - 1) addView(DividerView(context), LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    private fun addForwardViews() {
        // Forward items get no dividers; with three messages the bottom margins are 2dp, 2dp and
        // 0, so the gap sits under every item but the last.
        for ((i, message) in messages.withIndex()) {
            val item = View.inflate(context, R.layout.layout_forward, null)
            val group = item.findViewById(R.id.forward_group) as TextView
            val groupFrom = item.findViewById(R.id.forward_group_from) as TextView
            bindGroupHeader(group, groupFrom)

            val forwardName = item.findViewById(R.id.forward_name) as DraweeTextView
            bindSenderName(message, forwardName, R.drawable.ic_forward)

            val content = item.findViewById(R.id.forward_content) as FrameLayout
            addContentView(message, content, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

            val forwardDate = item.findViewById(R.id.forward_date) as TextView
            forwardDate.text = DateFormatter.formatDate(message.date, true) +
                    "  " + DateFormatter.formatTime(message.date)

            // add offset between forward items other than last
            val offset = if (i != messages.size - 1) DensityUtils.dp(2f) else 0
            val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            params.bottomMargin = offset
            addView(item, params)
        }
    }

    /**
     * Shows the group name and its from-label only when the stored peer is a group with a non-zero
     * id; otherwise both views are hidden.
     */
    fun bindGroupHeader(groupName: TextView, groupFrom: TextView) {
        // Copied to a local so the null check smart-casts; a mutable property cannot be
        // smart-cast.
        val p = peer
        if (p == null || p.peerId == 0 || p.peerType != PeerType.GROUP) {
            groupName.visibility = View.GONE
            groupFrom.visibility = View.GONE
            return
        }
        groupName.visibility = View.VISIBLE
        groupFrom.visibility = View.VISIBLE

        val id = peer!!.peerId
        if (id != 0) {
            // If the messenger finds no group, both views stay visible but keep whatever text the
            // layout gave them.
            val group = AppServices.messenger().group(id)
            if (group != null) {
                groupName.text = group.name.get()
                // Tapping the name opens that group's chat, using the id captured in this call.
                groupName.setOnClickListener {
                    context.startActivity(ConversationIntents.groupChatIntent(id, true, context))
                }
            }
        }
    }

    /**
     * Colours the sender name by sender id and puts a tinted 15x12dp icon to its left. When the
     * name is null, the view is bound once the name comes from the server.
     */
    fun bindSenderName(message: Message2, textView: DraweeTextView, iconRes: Int) {
        // The user's name is an observable value and may still be null when the item is bound.
        val user = AppServices.messenger().user(message.senderId)

        val name = user.name.get()
        if (name != null) {
            val spannable = SpannableString(name)
            val colors = AvatarColors.getColors(context)
            // Colour index is the absolute sender id modulo the palette size: sender 13 with 8
            // colours gives index 5, and sender -13 gives the same index.
            val color = colors[Math.abs(message.senderId) % colors.size]
            val span = ForegroundColorSpan(color)
            // The span covers the whole name, from 0 to name.length.
            spannable.setSpan(span, 0, name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = spannable

            // Only a sender whose name is known becomes clickable; tapping opens that sender's
            // profile.
            textView.setOnClickListener {
                DialogSDK.get().openProfile(context, message.senderId)
            }

            // The icon resource is loaded through Fresco with a TintPostprocessor built from the
            // style's iconTintColor and the request's source URI.
            val request = ImageRequestBuilder.newBuilderWithResourceId(iconRes)
            val width = DensityUtils.dp(15f)
            val height = DensityUtils.dp(12f)
            // Bounds of the left drawable in pixels, converted from the 15x12dp size.
            val size = Rect(0, 0, width, height)
            val icon = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request.setPostprocessor(TintPostprocessor(DialogSDK.get().style.iconTintColor, request.sourceUri))
                            .build())
                    .build()

            textView.setDrawableController(DraweeTextView.Position.LEFT, size, icon).applyCompoundDrawables()
        } else {
            // The observer is one-shot: it waits for the first non-null name and then rebinds.
            user.name.subscribe(object : ValueObserver<String> {
                override fun onChanged(value: String?, source: ObservableValue<String>) {
                    if (value != null) {
                        // Unsubscribing before rebinding keeps later name changes from binding the
                        // same view again.
                        source.unsubscribe(this)
                        // The rebind runs through MainThread.post, and on that pass
                        // user.name.get() is read again to choose the branch.
                        MainThread.post { bindSenderName(message, textView, iconRes) }
                    }
                }
            })
        }
    }

    /**
     * Adds at most one child to layout, chosen by the runtime type of message.content; a content
     * type with no branch below leaves layout empty.
     */
    private fun addContentView(message: Message2, layout: FrameLayout, params: FrameLayout.LayoutParams) {
        // Branches are tried in order and the first matching type wins.
        when (message.content) {
            is TextContent -> {
                val replyText = TextView(context)
                val text = message.content as TextContent
                // A null result from TextFormatter falls back to the plain text below.
                val formatted = TextFormatter.format(text)
                replyText.setTextColor(DialogSDK.get().style.textColor)
                // The autolink mask is set before the text, so links in it are made clickable.
                replyText.autoLinkMask = Linkify.ALL

                if (formatted != null) {
                    replyText.text = formatted
                } else {
                    replyText.text = text.text
                }

                // LinkMovementMethod is what turns taps on link spans into link clicks;
                // linksClickable alone does not route the touches.
                replyText.linksClickable = true
                replyText.movementMethod = LinkMovementMethod.getInstance()

                layout.addView(replyText, params)
            }

            is LocationContent -> {
                val replyImage = ImageView(context)
                LocationRenderer.bind(context,
                        message.content as LocationContent, replyImage)
                layout.addView(replyImage, params)
            }

            is VoiceContent -> {
                // The player's view is added to layout before bind fills it with the voice
                // content.
                val player = VoicePlayerView(context)
                layout.addView(player.view, params)
                player.bind(false, message.content as VoiceContent, message)
            }

            is ContactContent -> {
                val contact = ContactView(context)
                contact.setContactContent(message)
                // Clicking the contact view shows its options for this message.
                contact.setOnClickListener(ContactClickListener(contact, message, layout, params))
                layout.addView(contact, params)
            }

            is DocumentContent -> {
                val content = message.content as DocumentContent
                // Only documents whose source is a DocumentSource get a view; any other source
                // adds nothing.
                when (content.source) {
                    is DocumentSource -> {
                        // PhotoContent is tested first because the first matching branch wins; any
                        // other document falls through to the general DocumentContent branch.
                        when (message.content as DocumentContent) {

                            // add PhotoVideoView
                            is PhotoContent -> {
                                val photo = PhotoVideoView(context)
                                photo.bindMessage(message, true)
                                layout.addView(photo, params)
                            }

                            // add DocView
                            is DocumentContent -> {
                                val document = DocView(context)
                                document.bindMessage(message, true)
                                document.setOnClickListener(DocClickListener(document, message, layout))
                                // Added without params, so the FrameLayout's default layout params
                                // apply instead of the ones passed in.
                                layout.addView(document)
                            }
                        }
                    }
                }
            }

            is StickerContent -> {
                // The sticker view is attached to layout before StickerBinder binds the message to
                // it.
                val sticker = StickerView(context)
                layout.addView(sticker, params)
                StickerBinder.bind(message, sticker, context)
            }

            is ServiceContent -> {
                val serviceText = TextView(context)
                // The text is built by the messenger's formatter from the sender id and the
                // service content, with null passed as its first argument.
                val text = AppServices.messenger().formatter.formatServiceMessage(null, message.senderId,
                        message.content as ServiceContent)
                serviceText.text = text
                layout.addView(serviceText, params)
            }
        }
    }
}
