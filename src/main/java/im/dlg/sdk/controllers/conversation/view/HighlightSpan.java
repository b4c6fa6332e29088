package im.dlg.sdk.controllers.conversation.view;

import android.text.style.BackgroundColorSpan;

/**
 * A highlighted part of a message's text; an active one marks the text as pressed or found.
 */
public class HighlightSpan extends BackgroundColorSpan {

    private final boolean active;

    public HighlightSpan(int color, boolean active) {
        super(color);
        // active only tags the span; the given color is drawn either way.
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
