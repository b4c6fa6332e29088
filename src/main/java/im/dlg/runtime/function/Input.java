package im.dlg.runtime.function;

import java.util.ArrayList;
import java.util.List;

/**
 * The inputs of a step that takes several, in order, and the values received from them so far.
 */
public final class Input<T> {
    public final List<?> sources;
    public final List<T> values;

    public Input(List<?> sources) {
        this.sources = sources;
        // Starts empty; values.size() is the index of the next source to wait for.
        this.values = new ArrayList<>(sources.size());
    }
}
