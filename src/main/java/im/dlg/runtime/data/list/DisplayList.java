package im.dlg.runtime.data.list;

import java.util.Collections;
import java.util.List;

import im.dlg.runtime.Logger;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.Task;
import im.dlg.runtime.function.ResultListener;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * The items a list screen shows, loaded by its task when made and on each refresh; observers are
 * told each new list on the main thread.
 */
public class DisplayList<T> {

    private final Task<List<T>> loader;
    private final ObservableValue<List<T>> items = new ObservableValue<>(Collections.emptyList());

    public DisplayList(Task<List<T>> loader) {
        this.loader = loader;
        refresh();
    }

    public void refresh() {
        new AsyncRunner<>(loader)
                .then((ResultListener<List<T>>) list -> MainThread.post(() -> items.set(list)))
                .failure(e -> Logger.error("DisplayList", e));
    }

    public int getSize() {
        return items.get().size();
    }

    public T getItem(int position) {
        return items.get().get(position);
    }

    public void subscribe(ValueObserver<List<T>> observer) {
        items.subscribe(observer);
    }

    public void unsubscribe(ValueObserver<List<T>> observer) {
        items.unsubscribe(observer);
    }
}
