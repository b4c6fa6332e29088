package im.dlg.runtime.actors;

/**
 * Handles the messages sent to it, one at a time and in order, on its own thread.
 */
public abstract class Actor {
    /**
     * Returns the reply to an ask: a value, or a runner whose outcome is the reply.
     */
    protected abstract Object onReceive(Object message) throws Exception;
}
