package im.dlg.sdk.view.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of rows within a scrolling screen, which sizes it to its rows (the group's members).
 */
public class RecyclerListView extends ListView {

    /**
     * This is the only constructor, so the view can be made only from a layout.
     */
    public RecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
