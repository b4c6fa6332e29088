/*
 * Gives list screens a shared frame: the subclass inflates its layout through inflate, which puts
 * a vertical RecyclerView over the DisplayList with the subclass's adapter and finds the empty
 * view. Taps and long presses reach openDialog and showDialogMenu through clickedListener. Values
 * observed through observe stay bound until onPause, and onDestroyView detaches the adapter from
 * the list.
 */
package im.dlg.sdk.controllers.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.data.list.DisplayList;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;
import im.dlg.runtime.ui.adapters.DisplayListAdapter;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.fragment.BaseFragment;
import im.dlg.sdk.controllers.fragment.ValueBinder;
import im.dlg.sdk.view.adapters.ItemClickListener;

/**
 * A screen showing a DisplayList: the subclass gives the layout (a RecyclerView R.id.list and
 * an R.id.emptyList view) and the adapter; a tapped row is opened, a long-pressed one gets its menu.
 */
public abstract class BaseListFragment<T extends BserObject, VH extends RecyclerView.ViewHolder> extends BaseFragment {

    /**
     * A long press counts as handled only when showDialogMenu returns true, which by default it
     * does not.
     */
    protected final ItemClickListener<T> clickedListener = new ItemClickListener<T>() {
        @Override
        public void onItemClick(T item) {
            openDialog(item);
        }

        @Override
        public boolean onItemLongClick(T item) {
            return showDialogMenu(item);
        }
    };
    protected DisplayList<T> displayList;
    protected View emptyView;
    private RecyclerView list;
    private final ValueBinder binder = new ValueBinder();

    /**
     * Must return the view made by inflate, since onDestroyView uses the list field, which only
     * inflate sets.
     */
    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup parent);

    protected abstract DisplayListAdapter<T, VH> createAdapter(DisplayList<T> displayList, Activity activity);

    protected abstract void openDialog(T item);

    protected boolean showDialogMenu(T item) {
        return false;
    }

    /**
     * Called with the view onCreateView made, once it is created.
     */
    protected void onViewReady(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
    }

    /**
     * Setting the adapter attaches it, so it follows displayList from here until onDestroyView;
     * the parent supplies layout params only and is not attached to.
     */
    protected View inflate(LayoutInflater inflater, ViewGroup parent, int layoutRes, DisplayList<T> displayList) {
        View root = inflater.inflate(layoutRes, parent, false);
        this.displayList = displayList;
        list = (RecyclerView) root.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(createAdapter(displayList, getActivity()));
        emptyView = root.findViewById(R.id.emptyList);
        return root;
    }

    protected void setClickListener(View root, int id, View.OnClickListener listener) {
        root.findViewById(id).setOnClickListener(listener);
    }

    /**
     * The observer is told the value until the screen pauses.
     */
    protected <V> void observe(ObservableValue<V> value, ValueObserver<V> observer) {
        binder.bind(value, observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every binding made through observe, so no observer is told values while the screen
        // is paused; binding again after resume is left to the subclass.
        binder.unbindAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter stops it following the list.
        list.setAdapter(null);
    }
}
