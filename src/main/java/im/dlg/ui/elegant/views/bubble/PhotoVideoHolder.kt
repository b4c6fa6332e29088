/*
 * Shows a photo or video message through one PhotoVideoView created at construction and kept for
 * the holder's lifetime. Binding passes the message and its changed flag to that view before the
 * base binding runs. Unbinding resets the view after the base unbind. Taps on the bubble are
 * ignored.
 */
package im.dlg.ui.elegant.views.bubble

import android.view.ViewGroup
import im.dlg.core.entity.Message2
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.view.PhotoVideoView
import im.dlg.ui.elegant.views.MessagesAdapter

class PhotoVideoHolder(adapter: MessagesAdapter, parent: ViewGroup) :
        MessageHolder(adapter, parent) {

    /*-[Views]--------------------------------------------------------------------------------------------------------*/

    private val photoVideoView: PhotoVideoView


    /*-[Initialization]-----------------------------------------------------------------------------------------------*/


    init {
        photoVideoView = PhotoVideoView(context)
        this.containerContent.addView(photoVideoView)
    }

    /*-[Bind/Unbind]--------------------------------------------------------------------------------------------------*/

    override fun bindMessageDetails(message: Message2, position: Int, changed: Boolean,
                                 spanInfo: MessageSpanInfo?) {

        // Forwards changed so the view can tell a changed message from a plain rebind.
        photoVideoView.bindMessage(message, changed)

        super.bindMessageDetails(message, position, changed, spanInfo)
    }

    override fun unbind() {
        super.unbind()
        // Resets the media view after the base unbind so a recycled holder starts empty.
        photoVideoView.reset()
    }

    /*-[On Click]-----------------------------------------------------------------------------------------------------*/

    override fun onMessageClick(currentMessage: Message2) {

    }
}
