/*
 * Base holder for text bubbles. It creates one TextView inside the content container and binds the
 * preprocessed text passed as spanInfo. Emoji-only text is shown at 48 size. Other text goes
 * through setText, which sets font and 16 size and hides empty text. Subclasses reuse textView and
 * setText, and links are handled by a movement method that also passes every touch on to
 * containerMain.
 */
package im.dlg.ui.elegant.views.bubble

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import im.dlg.core.entity.Message2
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo
import im.dlg.sdk.controllers.conversation.messages.preprocessor.PreprocessedTextData
import im.dlg.sdk.util.Fonts
import im.dlg.ui.elegant.R

open class TextHolder(adapter: im.dlg.ui.elegant.views.MessagesAdapter, parent: android.view.ViewGroup) :
        im.dlg.ui.elegant.views.bubble.MessageHolder(adapter, parent) {


    /*-[Views]--------------------------------------------------------------------------------------------------------*/
    var textView: TextView by kotlin.properties.Delegates.notNull()

    /*-[Initialization]-----------------------------------------------------------------------------------------------*/

    init {
        this.textView = TextView(context)
        textView.setTextSize(16f)
        textView.setTextColor(context.getResources().getColor(R.color.text_primary))
        time.setTypeface(Fonts.regular())
        this.containerContent.addView(textView)
    }

    /*-[Bind/Unbind]--------------------------------------------------------------------------------------------------*/

    override fun bindMessageDetails(message: Message2, position: Int, changed: Boolean, spanInfo: MessageSpanInfo?) {
        // The base binding runs first, so the text settings below are applied last.
        super.bindMessageDetails(message, position, changed, spanInfo)

        // A null spanInfo, or one that is not PreprocessedTextData, makes this cast throw.
        val messageText = spanInfo as PreprocessedTextData

        if (this.isEmojiOnly(messageText)) {
            this.textView.setTypeface(Fonts.regular())
            this.textView.setVisibility(View.VISIBLE)
            // This 48 size persists on a recycled holder until setText restores 16.
            this.textView.setTextSize(48f)
            this.textView.setText(messageText.text)

        } else {
            // The spannable is preferred when present so its spans survive; otherwise the plain
            // text is used.
            if (messageText.textSpannable == null) {
                setText(messageText.text, false)
            } else {
                setText(messageText.textSpannable, false)
            }
        }
    }

    /*-[Text Binder]--------------------------------------------------------------------------------------------------*/

    fun setText(rawText: CharSequence, bold: Boolean) {
        val textView = this.textView

        if (bold) {
            textView.setTypeface(Fonts.bold())
        } else {
            textView.setTypeface(Fonts.regular())
        }
        this.textView.setTextSize(16f)
        // GONE takes no space, so an empty text leaves no blank line in the bubble; the old text
        // stays in the view but is hidden.
        if (rawText.length == 0) {
            textView.setVisibility(View.GONE)
        } else {
            textView.setVisibility(View.VISIBLE)
            textView.setText(rawText)
            // Set only when there is text, so an empty bubble keeps whatever movement method it
            // had before.
            this.textView.setMovementMethod(ParentLinkMovement())
        }
    }

    private inner class ParentLinkMovement : LinkMovementMethod() {

        /**
         * The parent class handles taps on link spans, then the same event goes to containerMain
         * so the bubble's own touch handling still sees it. Returning true marks every event as
         * consumed, whether or not a link was hit.
         */
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            super.onTouchEvent(widget, buffer, event)
            containerMain.onTouchEvent(event)
            return true
        }
    }
}
