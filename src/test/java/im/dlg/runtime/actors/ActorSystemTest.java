/*
 * Tests the actor runtime. An actor named by a path is created once and then reused. Messages to
 * it are handled one at a time, in send order, on a thread other than the caller's. ask completes
 * with whatever the actor returns or throws. Replies are read through await, which queues either
 * the value or the error and waits up to five seconds.
 */
package im.dlg.runtime.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.function.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ActorSystemTest {

    @Test
    public void messagesRunInOrderOffTheCallerThreadAndAskGetsTheReply() throws Exception {
        // The actor's thread writes these; the test reads them only after the reply to the last
        // message has come back.
        AtomicInteger made = new AtomicInteger();
        List<Object> received = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        ActorSupplier supplier = () -> {
            made.incrementAndGet();
            return new Actor() {
                @Override
                protected Object onReceive(Object message) {
                    received.add(message);
                    threads.add(Thread.currentThread());
                    return received.size();
                }
            };
        };
        ActorRef ref = ActorSystem.instance().actorOf("test/order", supplier);
        // A second actorOf with the same path returns the same ref without calling the supplier
        // again, as the check that made is 1 confirms.
        assertSame(ref, ActorSystem.instance().actorOf("test/order", supplier));
        ActorProxy proxy = new ActorProxy(ref);
        List<Object> sent = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            proxy.send(i);
            sent.add(i);
        }
        sent.add("last");

        // onReceive returns the count of messages seen so far, so the ask that follows 100 sends
        // replies 101, which shows every send was handled before it.
        assertEquals(101, await(proxy.ask("last")));
        assertEquals(sent, received);
        assertEquals(1, made.get());
        // Every message was handled on a single thread, and not on the test's thread.
        assertNotSame(Thread.currentThread(), threads.get(0));
        assertEquals(1, threads.stream().distinct().count());
    }

    @Test
    public void askFollowsARunnerReplyAndFailsWithWhatTheActorThrows() throws Exception {
        ActorProxy proxy = new ActorProxy(ActorSystem.instance().actorOf("test/replies", () -> new Actor() {
            @Override
            protected Object onReceive(Object message) throws Exception {
                if (message instanceof Exception) {
                    throw (Exception) message;
                }
                // When an AsyncRunner is returned, ask resolves with that runner's result, not
                // with the runner itself.
                return AsyncRunner.success("re: " + message);
            }
        }));
        assertEquals("re: hi", await(proxy.ask("hi")));
        Exception error = new Exception("refused");
        // A thrown exception reaches the failure side as the very same object; await returns it
        // like a value, hence assertSame.
        assertSame(error, await(proxy.ask(error)));
    }

    // The reply, or the error the runner failed with.
    private static Object await(AsyncRunner<Object> runner) throws InterruptedException {
        BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();
        ResultListener<Object> value = outcome::add;
        ResultListener<Exception> error = outcome::add;
        runner.then(value).failure(error);
        // poll returns null if nothing arrives within five seconds, and the caller's assertion
        // then fails.
        return outcome.poll(5, TimeUnit.SECONDS);
    }
}
