/*
 * Binds a conversation's DisplayList of messages to RecyclerView holders, choosing a holder class
 * per content type. It also tracks which messages the user has selected. At construction it reads
 * the peer's read and receive dates from the conversation view model and binds observers for both.
 * When a date moves forward, the observers redraw only the rows whose sortDate falls in the newly
 * covered range, since each holder is bound with both dates. Selection is kept in a
 * LongSparseArray keyed by rid. A settings_changed bus event redraws every row.
 */
package im.dlg.ui.elegant.views

import android.content.Context
import android.util.LongSparseArray
import android.view.ViewGroup
import im.dlg.core.entity.Message2
import im.dlg.core.entity.content.CallEndedContent
import im.dlg.core.entity.content.CallMissedContent
import im.dlg.core.entity.content.CallRejectedContent
import im.dlg.core.entity.content.ContactContent
import im.dlg.core.entity.content.CustomContent
import im.dlg.core.entity.content.DocumentContent
import im.dlg.core.entity.content.JsonContent
import im.dlg.core.entity.content.LocationContent
import im.dlg.core.entity.content.PhotoContent
import im.dlg.core.entity.content.ServiceContent
import im.dlg.core.entity.content.StickerContent
import im.dlg.core.entity.content.TextContent
import im.dlg.core.entity.content.VideoContent
import im.dlg.core.entity.content.VoiceContent
import im.dlg.runtime.ui.adapters.DisplayListAdapter
import im.dlg.runtime.eventbus.BusSubscriber
import im.dlg.runtime.eventbus.Event
import im.dlg.runtime.data.list.DisplayList
import im.dlg.runtime.mvvm.ObservableValue
import im.dlg.runtime.mvvm.ValueObserver
import im.dlg.sdk.controllers.conversation.messages.preprocessor.PreprocessedList
import im.dlg.sdk.controllers.fragment.ValueBinder
import im.dlg.sdk.util.AppServices
import im.dlg.ui.elegant.views.bubble.AttachmentHolder
import im.dlg.ui.elegant.views.bubble.CallHolder
import im.dlg.ui.elegant.views.bubble.ContactHolder
import im.dlg.ui.elegant.views.bubble.CustomHolder
import im.dlg.ui.elegant.views.bubble.DocHolder
import im.dlg.ui.elegant.views.bubble.LocationHolder
import im.dlg.ui.elegant.views.bubble.MessageHolder
import im.dlg.ui.elegant.views.bubble.PhotoVideoHolder
import im.dlg.ui.elegant.views.bubble.ServiceHolder
import im.dlg.ui.elegant.views.bubble.StickerHolder
import im.dlg.ui.elegant.views.bubble.TextHolder
import im.dlg.ui.elegant.views.bubble.UnsupportedHolder
import im.dlg.ui.elegant.views.bubble.VoiceHolder
import im.dlg.ui.elegant.views.fragments.ConversationActions
import org.json.JSONException
import org.json.JSONObject

class MessagesAdapter(
    displayList: DisplayList<Message2>,
    val messagesFragment: ConversationActions
) : DisplayListAdapter<Message2, MessageHolder>(displayList), BusSubscriber {

    /**
     * The view types; onCreateViewHolder and getItemViewType rely on the same pairing, so both
     * must change together.
     */
    private val typeText: Int = 0
    private val typeTextWithAttachments: Int = 1
    private val typeService: Int = 2
    private val typePhotoVideo: Int = 3
    private val typeDocument: Int = 4
    private val typeVoice: Int = 5
    private val typeContact: Int = 6
    private val typeLocation: Int = 7
    private val typeSticker: Int = 8
    private val typeCustom: Int = 9
    private val typeCall: Int = 10

    /**
     * Holds the read and receive date subscriptions that init creates.
     */
    val observers = ValueBinder()
    var highlightId: Long = -1
    val context: Context

    private val selectedMessages: LongSparseArray<Message2> = LongSparseArray()
    /**
     * Messages with a sortDate up to this value count as read; the receive date works the same
     * way. Both are handed to every holder on bind.
     */
    private var readDate: Long
    private var receiveDate: Long

    init {
        this.context = messagesFragment.activity
        val conversationVM = AppServices.messenger().getConversationVM(messagesFragment.peer)

        // Seeded before binding, so a notification that carries the current value changes nothing.
        readDate = conversationVM.readDate.get()
        receiveDate = conversationVM.receiveDate.get()

        observers.bind(conversationVM.readDate, object : ValueObserver<Long> {
            override fun onChanged(value: Long, observable: ObservableValue<Long>) {
                if (value != readDate) {
                    // Assumes rows are ordered by descending sortDate. Example: readDate 100 moves
                    // to 150 with sortDates 200, 150, 120, 100. Rows 1 and 2 are redrawn, and the
                    // scan stops at 100. If the date moves back, no row matches, yet readDate
                    // still takes the lower value.
                    for (i in 0..displayList.size - 1) {
                        val item = displayList.getItem(i)
                        if (readDate + 1 <= item.sortDate && item.sortDate <= value) {
                            notifyItemChanged(i)
                        }
                        if (item.sortDate <= readDate) {
                            break
                        }
                    }

                    // Updated only after the scan, because the scan needs the old value as its
                    // lower bound.
                    readDate = value
                }
            }
        })

        observers.bind(conversationVM.receiveDate, object : ValueObserver<Long> {
            override fun onChanged(value: Long, observable: ObservableValue<Long>) {
                if (value != receiveDate) {
                    // Same scan as for readDate, bounded by the old and new receive dates.
                    for (i in 0..displayList.size - 1) {
                        val item = displayList.getItem(i)
                        if (receiveDate + 1 <= item.sortDate && item.sortDate <= value) {
                            notifyItemChanged(i)
                        }
                        if (item.sortDate <= receiveDate) {
                            break
                        }
                    }

                    receiveDate = value
                }
            }
        })
    }

    fun getReadDate(): Long = readDate

    /**
     * Stores the value without redrawing any row. The next observer update scans upward from this
     * value.
     */
    fun setReadDate(value: Long) {
        readDate = value
    }

    fun getReceiveDate(): Long = receiveDate

    fun setReceiveDate(value: Long) {
        receiveDate = value
    }

    fun getSelectedMessages(): LongSparseArray<Message2> = selectedMessages

    override fun onBindViewHolder(holder: MessageHolder, position: Int, item: Message2) {
        // Throws if the adapter's preprocessedList is another type. The preprocessed data must
        // line up with the display list position for position.
        val list = preprocessedList as PreprocessedList
        holder.bindMessage(item, position, readDate, receiveDate, list.preprocessedData[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MessageHolder {
        // Plain text uses typeText (0) and text with attachments typeTextWithAttachments (1); see
        // getItemViewType for the full mapping.
        return if (viewType == typeText) {
            TextHolder(this, viewGroup)
        } else if (viewType == typeTextWithAttachments) {
            AttachmentHolder(this, viewGroup)
        } else if (viewType == typePhotoVideo) {
            PhotoVideoHolder(this, viewGroup)
        } else if (viewType == typeVoice) {
            VoiceHolder(this, viewGroup)
        } else if (viewType == typeLocation) {
            LocationHolder(this, viewGroup)
        } else if (viewType == typeDocument) {
            DocHolder(this, viewGroup)
        } else if (viewType == typeSticker) {
            StickerHolder(this, viewGroup)
        } else if (viewType == typeService) {
            ServiceHolder(this, viewGroup)
        } else if (viewType == typeCustom) {
            CustomHolder(this, viewGroup)
        } else if (viewType == typeContact) {
            ContactHolder(this, viewGroup)
        } else if (viewType == typeCall) {
            CallHolder(this, viewGroup)
        } else {
            // Any value not listed above, such as -1, gets UnsupportedHolder.
            UnsupportedHolder(this, viewGroup)
        }
    }

    /**
     * selectedMessages is never null, so this always returns an array sorted by rid. The array is
     * a copy that later selection changes don't alter.
     */
    fun getSelectedArray(): Array<Message2>? {

        return getSelectedList()?.toTypedArray()
    }

    fun getSelectedList(): List<Message2>? {
        return toList(selectedMessages)
    }

    fun getFirstSelected(): Message2 {
        // Throws if nothing is selected; the first element is the one with the lowest rid,
        // not the first selected.
        return selectedMessages.get(selectedMessages.keyAt(0))
    }

    fun isSelected(msg: Message2): Boolean {
        // Matches by rid, so another Message2 object with the same rid also counts as selected.
        return selectedMessages.get(msg.rid) != null
    }

    fun hasSelection(): Boolean {
        return selectedMessages.size() != 0
    }

    fun setSelected(msg: Message2, selected: Boolean) {
        // Putting an existing rid replaces the stored message, and removing an absent one does
        // nothing. Either way the callback fires and every row is redrawn.
        if (selected) {
            selectedMessages.put(msg.rid, msg)
        } else {
            selectedMessages.remove(msg.rid)
        }
        messagesFragment.onSelectionChanged(msg, selected)
        notifyDataSetChanged()
    }

    fun getSelectedCount(): Int = selectedMessages.size()

    fun clearSelection() {
        // Unlike setSelected, this does not notify messagesFragment of the change.
        selectedMessages.clear()
        notifyDataSetChanged()
    }

    /**
     * The list follows key order, so messages come out sorted by rid.
     */
    fun <T> toList(array: LongSparseArray<T>?): List<T>? {
        // A null array gives null. An empty array gives an empty list, because 0..-1 is an empty
        // range.
        if (array == null) {
            return null
        }
        val list = ArrayList<T>(array.size())
        for (i in 0..array.size() - 1) {
            list.add(array.valueAt(i))
        }
        return list
    }

    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        val content = message.content
        // Photo and video share typePhotoVideo. The three call contents are tested before
        // ServiceContent, so they reach typeCall even if they also match that type.
        return if (content is TextContent) {
            if (content.attachments.size > 0) {
                typeTextWithAttachments
            } else {
                typeText
            }
        } else if (content is CustomContent) {
            typeCustom
        } else if (content is CallEndedContent || content is CallMissedContent || content is CallRejectedContent) {
            typeCall
        } else if (content is ServiceContent) {
            typeService
        } else if (content is PhotoContent) {
            typePhotoVideo
        } else if (content is VideoContent) {
            typePhotoVideo
        } else if (content is VoiceContent) {
            typeVoice
        } else if (content is DocumentContent) {
            typeDocument
        } else if (content is ContactContent) {
            typeContact
        } else if (content is LocationContent) {
            typeLocation
        } else if (content is StickerContent) {
            typeSticker
        } else if (content is JsonContent) {
            // JSON messages use the hash of their data type as view type
            try {
                // Malformed JSON or a missing dataType key throws JSONException, which falls back
                // to -1 and so to UnsupportedHolder.
                JSONObject(content.rawJson).getString("dataType").hashCode()
            } catch (e: JSONException) {
                -1
            }
        } else {
            -1
        }
    }

    override fun onViewRecycled(holder: MessageHolder) {
        // Releases whatever the holder bound for its previous message before it is reused.
        holder.unbind()
    }

    override fun onBusEvent(event: Event) {
        // Other event types are ignored.
        if (event.type == "settings_changed") {
            notifyDataSetChanged()
        }
    }
}
