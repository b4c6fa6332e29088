package im.dlg.runtime.dispatch;

/**
 * The work behind a runner: it settles the runner through the continuation it is given.
 */
public interface Task<T> {
    /**
     * A RuntimeException thrown from run rejects the runner, unless it has already settled.
     */
    void run(Continuation<T> continuation);
}
