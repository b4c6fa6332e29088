package im.dlg.runtime.actors;

import im.dlg.runtime.Logger;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.Continuation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The mailbox of one actor: its own thread takes the messages in the order they were sent. The
 * actor is made there, before the first message.
 */
public final class ActorRef {
    private final String path;
    private final ExecutorService mailbox;
    private Actor actor;

    ActorRef(String path, ActorSupplier supplier) {
        this.path = path;
        this.mailbox = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, path);
            thread.setDaemon(true);
            return thread;
        });
        // Queued first, so the actor exists before any message. With a single thread, the actor
        // field is only touched on that thread.
        mailbox.execute(() -> actor = supplier.get());
    }

    void send(Object message) {
        mailbox.execute(() -> {
            try {
                // A send gets no reply; an exception is only logged, and later messages still run.
                actor.onReceive(message);
            } catch (Exception e) {
                Logger.error(path, e);
            }
        });
    }

    /**
     * The message handled by the actor; the runner completes with its reply.
     */
    public <T> AsyncRunner<T> dispatch(Object message) {
        // The same as ask, open to callers outside the package.
        return ask(message);
    }

    <T> AsyncRunner<T> ask(Object message) {
        return new AsyncRunner<>(continuation -> mailbox.execute(() -> reply(message, continuation)));
    }

    @SuppressWarnings("unchecked")
    private <T> void reply(Object message, Continuation<T> continuation) {
        Object reply;
        try {
            // An exception here rejects the runner instead of being logged.
            reply = actor.onReceive(message);
        } catch (Exception e) {
            continuation.reject(e);
            return;
        }
        // A runner reply is chained, so the ask completes when that runner does. The mailbox moves
        // on to the next message meanwhile.
        if (reply instanceof AsyncRunner) {
            ((AsyncRunner<T>) reply).then(continuation::resolve).failure(continuation::reject);
        } else {
            continuation.resolve((T) reply);
        }
    }
}
