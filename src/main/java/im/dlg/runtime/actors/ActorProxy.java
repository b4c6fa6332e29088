package im.dlg.runtime.actors;

import im.dlg.runtime.dispatch.AsyncRunner;

/**
 * Talks to one actor.
 */
public class ActorProxy {
    private final ActorRef ref;

    public ActorProxy(ActorRef ref) {
        this.ref = ref;
    }

    /**
     * The actor's mailbox, where the messages are handled.
     */
    public ActorRef handlers() {
        // This is the same ref this proxy sends to, not a copy.
        return ref;
    }

    public void send(Object message) {
        ref.send(message);
    }

    /**
     * A runner completed with the actor's reply, or failed with what the actor threw.
     */
    public <T> AsyncRunner<T> ask(Object message) {
        // The ask is queued behind earlier sends and handled on the actor's thread in order.
        return ref.ask(message);
    }
}
