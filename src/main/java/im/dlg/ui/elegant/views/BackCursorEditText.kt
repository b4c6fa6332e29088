/*
 * An EditText that keeps the caret after the last character. Any selection change that leaves
 * either end elsewhere is replaced, so the user can neither select a range nor move the cursor
 * back.
 */
package im.dlg.ui.elegant.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class BackCursorEditText : EditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    public override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val txt = text

        if (txt != null && (selStart != txt.length || selEnd != txt.length)) {
            // This triggers onSelectionChanged again. That second call is already at the end, so
            // it reaches super.
            setSelection(txt.length, txt.length)
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }
    }
}
