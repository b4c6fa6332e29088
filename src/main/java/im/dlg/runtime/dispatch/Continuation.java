package im.dlg.runtime.dispatch;

/**
 * Settles one runner, with a value or an error; only the first call counts.
 */
public final class Continuation<T> {
    private final AsyncRunner<T> runner;

    Continuation(AsyncRunner<T> runner) {
        this.runner = runner;
    }

    public void resolve(T value) {
        // The runner ignores every call after its first, so a later resolve or reject leaves the
        // first outcome in place.
        runner.complete(value, null);
    }

    public void reject(Exception error) {
        runner.complete(null, error);
    }
}
