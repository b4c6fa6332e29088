package im.dlg.sdk.view.adapters;

/**
 * Told the item of a list row that was tapped or long-pressed.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item);

    /**
     * True when the long press was handled.
     */
    boolean onItemLongClick(T item);
}
