package im.dlg.runtime.mvvm;

/**
 * Told the value of an observable value when subscribing and at each change.
 */
public interface ValueObserver<T> {
    /**
     * source is the value that changed, so one observer can serve several values.
     */
    void onChanged(T value, ObservableValue<T> source);
}
