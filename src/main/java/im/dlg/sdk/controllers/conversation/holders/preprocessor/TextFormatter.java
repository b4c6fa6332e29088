package im.dlg.sdk.controllers.conversation.holders.preprocessor;

import im.dlg.core.entity.content.TextContent;
import im.dlg.sdk.view.emoji.EmojiManager;

/**
 * A message's text as shown: its emoji aliases (":smile:") become emoji. Null while the emoji set
 * is not loaded.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static CharSequence format(TextContent content) {
        EmojiManager emoji = EmojiManager.instance();
        // This returns null rather than the raw text, so a caller can tell that the emoji set was
        // not ready.
        return emoji.isReady() ? emoji.replaceEmoji(content.getText(), 0) : null;
    }
}
