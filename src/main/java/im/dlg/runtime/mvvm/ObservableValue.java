package im.dlg.runtime.mvvm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value whose observers are told each new value, on the thread that sets it.
 */
public class ObservableValue<T> {
    private volatile T value;
    /**
     * Copy-on-write, so an observer may unsubscribe while it is being told without breaking the
     * loop.
     */
    private final List<ValueObserver<T>> observers = new CopyOnWriteArrayList<>();

    public ObservableValue(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        // Stored before notifying, so an observer calling get() sees the new value.
        this.value = value;
        for (ValueObserver<T> observer : observers) {
            observer.onChanged(value, this);
        }
    }

    /**
     * The observer is told the current value at once, then every new one.
     */
    public void subscribe(ValueObserver<T> observer) {
        observers.add(observer);
        observer.onChanged(value, this);
    }

    public void unsubscribe(ValueObserver<T> observer) {
        observers.remove(observer);
    }
}
