package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Callback;
import im.dlg.runtime.function.Input;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An asynchronous result. A runner is settled once, with a value or an error: by its task, which
 * starts when the runner is built, or by the steps of the runner it was chained to. Listeners
 * added before or after that are told the outcome, on the thread that settled it or that added
 * them. Each operator builds the next runner from the steps of this package, and an error skips
 * the steps after it until a failure listener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class AsyncRunner<T> {
    private final Task<T> task;
    // done, value and error are guarded by this runner's lock and never change once done is set.
    private boolean done;
    private T value;
    private Exception error;
    // Deliveries waiting for the outcome, the ones of a value and the ones of an error.
    private List<Runnable> valueDeliveries = new ArrayList<>();
    private List<Runnable> errorDeliveries = new ArrayList<>();

    public AsyncRunner(Task<T> task) {
        this.task = task;
        // The task starts before the constructor returns, so a task that settles synchronously has
        // done so by then.
        StartRunnable.of(this).run();
    }

    // A runner settled through a continuation made for it.
    AsyncRunner() {
        // No task: the runner waits until a continuation made for it is called.
        this.task = null;
    }

    public static <T> AsyncRunner<T> success(T value) {
        AsyncRunner<T> runner = new AsyncRunner<>();
        // Settled before it is returned, so every listener added later runs at once on the adding
        // thread.
        runner.complete(value, null);
        return runner;
    }

    /**
     * The listener is told the value; the runner returned then resolves with it too, or fails
     * with what the listener threw.
     */
    public AsyncRunner<T> then(ResultListener<T> listener) {
        return new AsyncRunner<>(NotifyingTask.of(this, listener));
    }

    /**
     * Chains a step that returns the next runner; the runner returned settles as that one does.
     */
    public <R> AsyncRunner<R> then(Mapper<T, AsyncRunner<R>> step) {
        return (AsyncRunner<R>) TransformingMapper.of(step).apply(this);
    }

    public <R> AsyncRunner<R> map(Mapper<T, R> mapper) {
        return (AsyncRunner<R>) ConvertingMapper.of(mapper).apply(this);
    }

    public <R> AsyncRunner<R> flatMap(Mapper<T, AsyncRunner<R>> mapper) {
        return new AsyncRunner<>(AsyncStartTask.of(this, mapper));
    }

    /**
     * The listener is told the error; the runner returned resolves with this one's value, or with
     * null once the listener has handled the error.
     */
    public AsyncRunner<T> failure(ResultListener<Exception> listener) {
        return recover(error -> {
            // The listener's outcome is replaced by null, so after a handled error the steps
            // chained later get null as their value.
            listener.accept(error);
            return null;
        });
    }

    /**
     * The mapper turns the error into the value the runner returned resolves with; an error it
     * throws fails that runner.
     */
    public AsyncRunner<T> recover(Mapper<Exception, T> mapper) {
        AsyncRunner<T> next = new AsyncRunner<>();
        Continuation<T> continuation = new Continuation<>(next);
        // A value passes through unchanged; only an error reaches the mapper.
        listen(CompleteSuccessConsumer.of(continuation), FailWithBinder.of(mapper, continuation));
        return next;
    }

    /**
     * The callback is told the outcome, the value and a null error or a null value and the error;
     * the runner returned then settles as this one.
     */
    public AsyncRunner<T> after(Callback<T, Exception> callback) {
        return new AsyncRunner<>(continuation -> listen(value -> {
            // The callback runs before the next runner settles, so anything chained after it sees
            // the callback's effects.
            callback.accept((T) value, null);
            continuation.resolve((T) value);
        }, error -> {
            callback.accept(null, (Exception) error);
            continuation.reject((Exception) error);
        }));
    }

    void listen(ResultListener valueListener, ResultListener errorListener) {
        Runnable delivery;
        synchronized (this) {
            // Queuing or delivering is decided under the lock, so a listener added while another
            // thread settles the runner runs exactly once, from complete or from here.
            if (!done) {
                valueDeliveries.add(DrainRunnable.of(this, valueListener));
                errorDeliveries.add(DrainRunnable.of(this, errorListener));
                return;
            }
            delivery = DrainRunnable.of(this, error == null ? valueListener : errorListener);
        }
        // Delivered outside the lock, so a listener may add listeners or settle other runners.
        delivery.run();
    }

    void complete(T value, Exception error) {
        List<Runnable> deliveries;
        synchronized (this) {
            // Later calls are ignored: the first resolve or reject wins.
            if (done) {
                return;
            }
            done = true;
            this.value = value;
            this.error = error;
            // The outcome counts as a value whenever error is null, even when value is null.
            deliveries = error == null ? valueDeliveries : errorDeliveries;
            // Dropping both lists frees the listeners of the other outcome; listen never uses them
            // once done is set.
            valueDeliveries = null;
            errorDeliveries = null;
        }
        // Run outside the lock, in the order they were added.
        for (Runnable delivery : deliveries) {
            delivery.run();
        }
    }

    static void start(AsyncRunner runner) {
        Continuation continuation = new Continuation(runner);
        try {
            // A RuntimeException from the task rejects the runner. If the task had already settled
            // it, that rejection is ignored.
            runner.task.run(continuation);
        } catch (RuntimeException e) {
            continuation.reject(e);
        }
    }

    static void drain(AsyncRunner runner, ResultListener listener) {
        // One listener gets either outcome; listen and complete pick the listener matching the
        // outcome.
        listener.accept(runner.error != null ? runner.error : runner.value);
    }

    // map
    static void startTask(AsyncRunner runner, Mapper mapper, Continuation continuation) {
        // An error skips the mapper and passes on unchanged.
        runner.listen(HandleResultBinder.of(mapper, continuation), HandleErrorConsumer.of(continuation));
    }

    static void handleResult(Mapper mapper, Continuation continuation, Object value) {
        Object result;
        try {
            // A mapper exception rejects the next runner instead of reaching whoever settled this
            // one.
            result = mapper.apply(value);
        } catch (RuntimeException e) {
            continuation.reject(e);
            return;
        }
        // Outside the try, so an exception from a downstream listener during resolve propagates
        // instead of turning into a reject that the settled runner would ignore.
        continuation.resolve(result);
    }

    // flatMap
    static void startAsync(AsyncRunner runner, Mapper mapper, Continuation continuation) {
        runner.listen(HandleValueBinder.of(mapper, continuation), CompleteErrorConsumer.of(continuation));
    }

    static void handleValue(Mapper mapper, Continuation continuation, Object value) {
        // The mapper's runner is followed: its value or error settles the next runner. A null
        // runner throws NullPointerException, which rejects.
        try {
            ((AsyncRunner) mapper.apply(value)).listen(CompleteValueConsumer.of(continuation),
                    CompleteFailureConsumer.of(continuation));
        } catch (RuntimeException e) {
            continuation.reject(e);
        }
    }

    // then, with a step
    static void startLazy(AsyncRunner runner, Mapper step, Continuation continuation) {
        runner.listen(DeliverToBinder.of(step, continuation), AbortConsumer.of(continuation));
    }

    static void deliverTo(Mapper step, Continuation continuation, Object value) {
        // Same as handleValue: a null runner from the step throws and rejects the next runner.
        try {
            ((AsyncRunner) step.apply(value)).listen(CompleteResultConsumer.of(continuation),
                    CancelConsumer.of(continuation));
        } catch (RuntimeException e) {
            continuation.reject(e);
        }
    }

    // then, with a listener
    static void runAndNotify(AsyncRunner runner, ResultListener listener, Continuation continuation) {
        runner.listen(ChainConsumer.of(listener, continuation, runner), RethrowConsumer.of(continuation));
    }

    static void chain(ResultListener listener, Continuation continuation, AsyncRunner runner, Object value) {
        try {
            // A listener exception rejects the next runner, and the value is not passed on.
            listener.accept(value);
        } catch (RuntimeException e) {
            continuation.reject(e);
            return;
        }
        // The runner is already settled, so listening again delivers at once and the next runner
        // resolves with the value the listener saw.
        runner.listen(FinishConsumer.of(continuation), FallbackConsumer.of(continuation));
    }

    // failure
    static void failWith(Mapper mapper, Continuation continuation, Exception error) {
        Object result;
        try {
            // A null result still resolves; only an exception from the mapper rejects.
            result = mapper.apply(error);
        } catch (RuntimeException e) {
            continuation.reject(e);
            return;
        }
        continuation.resolve(result);
    }

    // join: the value of the runner it waited for arrived
    static void resolveWith(Continuation continuation, Input input, Object value) {
        // Values arrive in source order, since next listens to one source at a time.
        input.values.add(value);
        AsyncRunnerAccess.next(input, continuation);
    }

    // Passing a value or an error on to the continuation of the next runner.
    static void completeResult(Continuation continuation, Object value) {
        continuation.resolve(value);
    }

    static void completeSuccess(Continuation continuation, Object value) {
        continuation.resolve(value);
    }

    static void completeValue(Continuation continuation, Object value) {
        continuation.resolve(value);
    }

    static void finish(Continuation continuation, Object value) {
        continuation.resolve(value);
    }

    // Error-side counterparts: each passes the error on unchanged.
    static void abort(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    static void cancel(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    static void completeError(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    static void completeFailure(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    static void fallback(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    static void handleError(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    static void recover(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    static void rethrow(Continuation continuation, Exception error) {
        continuation.reject(error);
    }
}
