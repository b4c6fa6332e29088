package im.dlg.sdk.controllers.fragment;

import java.util.ArrayList;
import java.util.List;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * Keeps the observers it subscribes, so that their owner can drop them all at once.
 */
public class ValueBinder {

    private final List<ValueBinding> bindings = new ArrayList<>();

    public <T> ValueBinding bind(ObservableValue<T> value, ValueObserver<T> observer) {
        value.subscribe(observer);
        // The binding captures the value and the observer, so unbinding needs nothing else.
        ValueBinding binding = new ValueBinding(() -> value.unsubscribe(observer));
        bindings.add(binding);
        return binding;
    }

    public void unbindAll() {
        for (ValueBinding binding : bindings) {
            binding.unbind.run();
        }
        // The list is cleared after the run, so a second unbindAll does nothing and later binds
        // start fresh.
        bindings.clear();
    }

    /**
     * One observer subscribed to one value.
     */
    public static final class ValueBinding {
        private final Runnable unbind;

        private ValueBinding(Runnable unbind) {
            this.unbind = unbind;
        }
    }
}
