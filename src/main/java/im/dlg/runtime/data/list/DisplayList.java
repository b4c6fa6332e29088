package im.dlg.runtime.data.list;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import im.dlg.runtime.Logger;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.Task;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * The items a list screen shows, loaded by its task when made and on each refresh; observers are
 * told each new list on the main thread.
 */
public class DisplayList<T> {

    private final Task<List<T>> loader;
    /**
     * Starts empty, so the size is 0 and getItem throws until the first load is set.
     */
    private final ObservableValue<List<T>> items = new ObservableValue<>(Collections.emptyList());
    private final Mapper<List<T>, Object> processor;
    /**
     * Written on the main thread; volatile so any thread reading it sees the latest value.
     */
    private volatile Object processed;
    /**
     * Numbers each refresh; the highest number set so far wins.
     */
    private final AtomicInteger loads = new AtomicInteger();
    // The newest load whose list is set; read and written on the main thread.
    private int shown;

    public DisplayList(Task<List<T>> loader) {
        this(loader, null);
    }

    /**
     * processor turns each list loaded into what its rows need besides the items, off the main
     * thread; getProcessed gives it from the time the list is set.
     */
    public DisplayList(Task<List<T>> loader, Mapper<List<T>, Object> processor) {
        this.loader = loader;
        this.processor = processor;
        // The first load starts here, before any observer can subscribe.
        refresh();
    }

    public void refresh() {
        int load = loads.incrementAndGet();
        new AsyncRunner<>(loader)
                .then(list -> {
                    // Runs before the post, so the main thread only swaps references.
                    Object result = processor == null ? null : processor.apply(list);
                    MainThread.post(() -> {
                        // Loads run on the threads that refresh, so they may end out of order: an
                        // older list never replaces a newer one.
                        if (load > shown) {
                            shown = load;
                            // Set before items, so observers told of the new list already see its
                            // processed result.
                            processed = result;
                            items.set(list);
                        }
                    });
                })
                .failure(e -> Logger.error("DisplayList", e));
    }

    public int getSize() {
        return items.get().size();
    }

    public Object getProcessed() {
        return processed;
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
