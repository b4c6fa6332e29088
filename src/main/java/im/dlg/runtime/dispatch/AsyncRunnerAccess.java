package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Input;
import im.dlg.runtime.function.Mapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds runners from other runners: those of map and of then with a step, and those of an
 * array, whose runners get their step each and are joined in input order.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class AsyncRunnerAccess {
    private AsyncRunnerAccess() {
    }

    static Object convert(Mapper mapper, AsyncRunner runner) {
        return new AsyncRunner(StartingTask.of(runner, mapper));
    }

    static Object transform(Mapper step, AsyncRunner runner) {
        return new AsyncRunner(LazyStartTask.of(runner, step));
    }

    static List mapEach(List<? extends AsyncRunner> runners, Mapper step) {
        Mapper each = RemappingMapper.of(step);
        // One output runner per input, in the same order; an empty input gives an empty list.
        List result = new ArrayList(runners.size());
        for (AsyncRunner runner : runners) {
            result.add(each.apply(runner));
        }
        return result;
    }

    // The runner of one array item: the item's value goes to the step, then the step's runner
    // is followed.
    static Object remap(Mapper step, AsyncRunner runner) {
        // Returned at once. It settles when the step's runner does, or with the source's error
        // without calling the step.
        AsyncRunner next = new AsyncRunner();
        Continuation continuation = new Continuation(next);
        runner.listen(DeliverBinder.of(step, continuation), FailConsumer.of(continuation));
        return next;
    }

    static void deliver(Mapper step, Continuation continuation, Object value) {
        try {
            ((AsyncRunner) step.apply(value)).listen(SucceedConsumer.of(continuation),
                    RejectConsumer.of(continuation));
        } catch (RuntimeException e) {
            continuation.reject(e);
        }
    }

    static void succeed(Continuation continuation, Object value) {
        continuation.resolve(value);
    }

    static void fail(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    static void reject(Continuation continuation, Exception error) {
        continuation.reject(error);
    }

    // The runners are waited for one after the other (they all run meanwhile), so the values keep
    // the input order and the first error in that order fails the join.
    static AsyncRunner join(List<? extends AsyncRunner> runners) {
        AsyncRunner joined = new AsyncRunner();
        // No values received yet, so next listens to the first source.
        next(new Input(runners), new Continuation(joined));
        // The join resolves with the Input itself, and this map pulls out its values. No runners
        // resolve at once with an empty list.
        return joined.map(ReceivedValuesMapper.instance());
    }

    static void next(Input input, Continuation continuation) {
        if (AllReceivedPredicate.instance().test(input)) {
            // Resolves with the Input, not its values; join maps it afterwards.
            continuation.resolve(input);
            return;
        }
        // values.size() is the index of the first source still awaited: with 3 sources and 2
        // values, sources[2] is next.
        AsyncRunner runner = (AsyncRunner) input.sources.get(input.values.size());
        // A source that has already settled delivers at once and re-enters next on the same stack,
        // once per such source.
        runner.listen(ResolveWithBinder.of(continuation, input), RecoverConsumer.of(continuation));
    }

    static boolean allReceived(Input input) {
        return input.values.size() == input.sources.size();
    }

    static Object receivedValues(Input input) {
        // The same list the values were collected in, not a copy.
        return input.values;
    }
}
