package im.dlg.sdk.view.emoji.keyboard.loader.listener

/**
 * Told, on the main thread, that the emoji set is loaded; changed when it loaded after the
 * listener was added.
 */
interface EmojiLoadListener {
    /**
     * This is called once for each time the listener is added.
     */
    fun onLoaded(changed: Boolean)
}
