package im.dlg.sdk.view.emoji

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import com.vdurmont.emoji.EmojiParser
import im.dlg.runtime.MainThread
import im.dlg.sdk.view.emoji.keyboard.loader.listener.EmojiLoadListener

/**
 * The emoji set (emoji-java's), loaded once in the background; texts get their emoji once it is
 * ready.
 */
class EmojiManager private constructor() {

    @Volatile
    var isReady = false
        private set
    private val listeners = ArrayList<EmojiLoadListener>()

    init {
        Thread {
            // This is called only to make the library load its set on this background thread.
            com.vdurmont.emoji.EmojiManager.getAll()
            // isReady and the list change under the same lock as addLoadListener. So each listener
            // is either queued here or told directly, not missed and not told twice.
            synchronized(this) {
                isReady = true
                MainThread.post { listeners.forEach { it.onLoaded(true) } }
            }
        }.start()
    }

    @Synchronized
    fun addLoadListener(listener: EmojiLoadListener) {
        // false means the set was already loaded when the listener was added.
        if (isReady) MainThread.post { listener.onLoaded(false) } else listeners.add(listener)
    }

    /**
     * The text with its aliases (":smile:") as emoji; mode 1 shows them large, for a text of emoji
     * alone.
     */
    fun replaceEmoji(text: String, mode: Int): CharSequence {
        val res = SpannableString(EmojiParser.parseToUnicode(text))
        // The span covers the whole text. INCLUSIVE_EXCLUSIVE means text inserted at the start
        // takes the size, and text at the end does not.
        if (mode == 1) res.setSpan(RelativeSizeSpan(2f), 0, res.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return res
    }

    companion object {
        /**
         * lazy is synchronized by default, so only one instance and one loading thread are made.
         */
        private val INSTANCE by lazy { EmojiManager() }

        @JvmStatic
        fun instance() = INSTANCE

        @JvmStatic
        fun isEmojiOnly(text: String) = com.vdurmont.emoji.EmojiManager.isOnlyEmojis(text)
    }
}
