/*
 * Shows a sticker in a StickerView added at construction with 100x100 placeholder params and
 * margins. Each bind loads the sticker image and resizes the view to the sticker's aspect ratio
 * within screen-dependent bounds. A missing sticker or an unbind releases the image.
 */
package im.dlg.ui.elegant.views.bubble

import im.dlg.core.entity.Message2
import im.dlg.core.entity.content.StickerContent
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.util.DensityUtils
import im.dlg.sdk.view.emoji.stickers.StickerView
import kotlin.properties.Delegates

class StickerHolder(adapter: im.dlg.ui.elegant.views.MessagesAdapter, parent: android.view.ViewGroup) :
        im.dlg.ui.elegant.views.bubble.MessageHolder(adapter, parent) {

    var sticker: StickerView by Delegates.notNull()

    init {

        sticker = StickerView(context)
        // This 100x100 size holds only until the first sticker is bound; each bind then overwrites
        // width and height and keeps the margins.
        val layoutParams = android.widget.LinearLayout.LayoutParams(100, 100)
        layoutParams.rightMargin = 25
        layoutParams.leftMargin = 25
        layoutParams.topMargin = 5
        layoutParams.bottomMargin = 15

        containerContent.addView(sticker, layoutParams)


    }




    override fun bindMessageDetails(message: Message2, position: Int, changed: Boolean, spanInfo: MessageSpanInfo?) {

        var stickerData = (message.content as StickerContent).sticker

        if (stickerData!=null){

            // The image and its size are bound only when the sticker is present; with null, the
            // previous image is released.
            sticker.bind(stickerData.image,512)

            val width = stickerData.width
            val height = stickerData.height

            // Each bound is the smaller of DensityUtils.dp(200f) and the screen dimension less a
            // margin, so small screens shrink the limit.
            val maxHeight = context.getResources().getDisplayMetrics().heightPixels - DensityUtils.dp(128f)
            val maxHeightConstraint = Math.min(DensityUtils.dp(200f), maxHeight)

            val maxWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp(80f)
            val maxWidthConstraint = Math.min(DensityUtils.dp(200f), maxWidth)

            // The tighter ratio wins, keeping the aspect ratio. For a 512x256 sticker with both
            // bounds at 400, scale = min(400/512, 400/256) = 0.78125, which gives 400x200. A zero
            // width or height makes that ratio Infinity, so the other side decides.
            val scale = Math.min(maxWidthConstraint / width.toFloat(), maxHeightConstraint / height.toFloat())

            // Changes the existing params object in place, so the margins set at construction are
            // kept.
            val layoutParams = this.sticker.getLayoutParams()
            layoutParams.height = (height * scale).toInt()
            layoutParams.width = (width * scale).toInt()
        } else {
            sticker.release()
        }
        super.bindMessageDetails(message, position, changed, spanInfo)
    }

    override fun unbind() {
        super.unbind()
        // Releases the image after the base unbind so a recycled holder shows no stale sticker.
        sticker.release()
    }
}
