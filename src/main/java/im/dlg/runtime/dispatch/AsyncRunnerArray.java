package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Several runners handled together; join gives their values in input order.
 */
public final class AsyncRunnerArray<T> {
    private final List<AsyncRunner<T>> runners;

    private AsyncRunnerArray(List<AsyncRunner<T>> runners) {
        // The list is kept as given, not copied.
        this.runners = runners;
    }

    /**
     * One runner per item, settled with it, so that mapEach starts every item's step at once.
     */
    public static <T> AsyncRunnerArray<T> parallel(Collection<T> items) {
        // Runners follow the collection's iteration order, and join keeps that order.
        List<AsyncRunner<T>> runners = new ArrayList<>(items.size());
        for (T item : items) {
            runners.add(AsyncRunner.success(item));
        }
        return new AsyncRunnerArray<>(runners);
    }

    public static <T> AsyncRunnerArray<T> all(List<AsyncRunner<T>> runners) {
        // The runners have already started; this only groups them.
        return new AsyncRunnerArray<>(runners);
    }

    /**
     * Chains the step to every runner: each value is handed to it and followed by the runner it
     * returns.
     */
    @SuppressWarnings("unchecked")
    public <R> AsyncRunnerArray<R> mapEach(Mapper<T, AsyncRunner<R>> step) {
        // Each new runner is made now, so every step is chained before any join.
        return new AsyncRunnerArray<>(AsyncRunnerAccess.mapEach(runners, step));
    }

    /**
     * Resolves with the values in input order, or fails with the first error in that order.
     */
    @SuppressWarnings("unchecked")
    public AsyncRunner<List<T>> join() {
        // An empty array resolves at once with an empty list.
        return AsyncRunnerAccess.join(runners);
    }
}
