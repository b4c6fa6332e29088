/*
 * Specifies how AsyncRunner chains behave. map, flatMap and then steps run in order, and a step
 * that returns a runner holds the chain until that runner's continuation is resolved. An error
 * skips the later success steps until failure. AsyncRunnerArray joins results in input order.
 * Continuations that are not resolved yet are kept in lists, so the test decides when each one
 * resolves.
 */
package im.dlg.runtime.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AsyncRunnerTest {

    @Test
    public void chainOfMapFlatMapAndRunnerStepsResolves() {
        List<Continuation<String>> pending = new ArrayList<>();
        List<Object> got = new ArrayList<>();
        // The new runner hands its continuation to pending without resolving it, so the chain
        // stops here until the test resolves it.
        Mapper<Integer, AsyncRunner<String>> step = v -> new AsyncRunner<>(pending::add);
        ResultListener<String> listener = got::add;
        AsyncRunner.success(2)
                .map(v -> v * 3)
                .flatMap(v -> AsyncRunner.success(v + 1))
                .then(step)
                .then(listener);
        // 2 * 3 = 6 and 6 + 1 = 7 reach step, which leaves the chain waiting, so the listener has
        // not run yet.
        assertTrue(got.isEmpty());
        pending.get(0).resolve("done");
        assertEquals(Arrays.asList("done"), got);
    }

    @Test
    public void errorInAMiddleStepSkipsTheRestAndReachesFailure() {
        IllegalStateException error = new IllegalStateException("step");
        List<Object> got = new ArrayList<>();
        Mapper<Integer, Integer> failing = v -> {
            throw error;
        };
        ResultListener<Integer> listener = got::add;
        ResultListener<Exception> failure = got::add;
        AsyncRunner.success(1)
                .map(failing)
                .flatMap(v -> AsyncRunner.success(v))
                .then(listener)
                .failure(failure)
                .then(listener);
        // The failing map skips flatMap and the first listener; failure receives the error, and
        // the then placed after failure runs with null.
        assertEquals(Arrays.asList(error, null), got);

        // a then listener that throws fails the runner it returns
        got.clear();
        ResultListener<Integer> throwing = v -> {
            throw error;
        };
        // A listener that throws turns the runner returned by then into a failed one.
        new AsyncRunner<Integer>(c -> c.resolve(1)).then(throwing).failure(failure);
        assertEquals(Arrays.asList(error), got);
    }

    @Test
    public void arraysJoinInInputOrder() {
        List<Continuation<String>> pending = new ArrayList<>();
        List<List<String>> got = new ArrayList<>();
        Mapper<Integer, AsyncRunner<String>> step = v -> new AsyncRunner<>(pending::add);
        ResultListener<List<String>> listener = got::add;
        AsyncRunnerArray.parallel(Arrays.asList(1, 2, 3)).mapEach(step).join().then(listener);
        // Resolving out of order, c and then a, leaves the join waiting for b; the joined list
        // still follows the input order 1, 2, 3.
        pending.get(2).resolve("c");
        pending.get(0).resolve("a");
        assertTrue(got.isEmpty());
        pending.get(1).resolve("b");
        assertEquals(Arrays.asList(Arrays.asList("a", "b", "c")), got);

        // the first error in input order fails the join
        Exception first = new Exception("first");
        List<Object> errors = new ArrayList<>();
        ResultListener<Exception> failure = errors::add;
        AsyncRunnerArray.all(Arrays.asList(AsyncRunner.success("a"),
                new AsyncRunner<String>(c -> c.reject(first)),
                new AsyncRunner<String>(c -> {
                    throw new IllegalStateException("second");
                }))).join().failure(failure);
        // Only one error is reported: the second runner's rejection, even though the third runner
        // throws as well.
        assertEquals(1, errors.size());
        assertSame(first, errors.get(0));
    }
}
