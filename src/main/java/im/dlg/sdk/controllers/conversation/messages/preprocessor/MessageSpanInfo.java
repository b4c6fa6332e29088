package im.dlg.sdk.controllers.conversation.messages.preprocessor;

import android.text.Spannable;

/**
 * What the preprocessing of a message found for its bubble; its kinds are subclasses. text is the
 * message's text with its spans, null for a message without text.
 */
public abstract class MessageSpanInfo {

    private final Spannable text;

    /**
     * Only subclasses build it, and text is kept as given.
     */
    protected MessageSpanInfo(Spannable text) {
        this.text = text;
    }

    public Spannable getText() {
        return text;
    }
}
