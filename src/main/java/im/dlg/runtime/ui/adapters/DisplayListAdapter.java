package im.dlg.runtime.ui.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.data.list.DisplayList;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * A RecyclerView adapter over a DisplayList: rows are bound with their item, and the rows follow
 * the list while the adapter is attached.
 */
public abstract class DisplayListAdapter<T extends BserObject, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final DisplayList<T> displayList;
    /**
     * Any change to the list redraws every row; no per-item change is computed.
     */
    private final ValueObserver<List<T>> observer = (items, source) -> notifyDataSetChanged();

    public DisplayListAdapter(DisplayList<T> displayList) {
        this.displayList = displayList;
    }

    /**
     * Subclasses bind here; the two-argument form looks up the item for them.
     */
    public abstract void onBindViewHolder(VH holder, int position, T item);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    public T getItem(int position) {
        return displayList.getItem(position);
    }

    /**
     * What the list's processor made of its items, if it has one.
     */
    public Object getPreprocessedList() {
        return displayList.getProcessed();
    }

    @Override
    public int getItemCount() {
        return displayList.getSize();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        displayList.subscribe(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Unsubscribed on detach, so a list that outlives the RecyclerView stops redrawing the
        // adapter.
        displayList.unsubscribe(observer);
    }
}
