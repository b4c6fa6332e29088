package im.dlg.sdk.controllers.conversation.messages.preprocessor;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;

import im.dlg.core.entity.content.TextContent;
import im.dlg.sdk.controllers.conversation.holders.preprocessor.TextFormatter;

/**
 * A text message's text as its bubble shows it (emoji in place); textSpannable is the same with its
 * web addresses and emails as links, null when it has none.
 */
public class PreprocessedTextData extends MessageSpanInfo {

    private final Spannable textSpannable;

    public PreprocessedTextData(TextContent content) {
        // format runs twice, once to test for null and once to use the result. Before the emoji
        // set is ready, the plain text is shown.
        super(new SpannableString(TextFormatter.format(content) != null ? TextFormatter.format(content) : content.getText()));
        // The links go into a copy, so getText keeps no link spans.
        SpannableString links = new SpannableString(getText());
        textSpannable = Linkify.addLinks(links, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES) ? links : null;
    }

    public Spannable getTextSpannable() {
        return textSpannable;
    }
}
