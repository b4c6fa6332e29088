package im.dlg.sdk.controllers.conversation.offset;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Follows the word typed after an '@' up to the cursor of a text field: after each edit the
 * listener is told where that word starts and where the cursor is, or -1, -1 when there is none.
 */
public class OffsetTracker implements TextWatcher {

    public interface Listener {
        void onChanged(int start, int end);
    }

    private final EditText field;
    private final Listener listener;

    public OffsetTracker(EditText field, Listener listener) {
        this.field = field;
        this.listener = listener;
        field.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The selection end is the cursor, and start walks back to the whitespace before it. For
        // example, "hi @bo" with the cursor at the end gives start 3 and end 6.
        int end = field.getSelectionEnd();
        int start = end;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        // A lone "@" counts, giving a start and end one apart. A cursor right after whitespace
        // gives end == start, so there is no mention.
        boolean mention = end > start && text.charAt(start) == '@';
        listener.onChanged(mention ? start : -1, mention ? end : -1);
    }
}
