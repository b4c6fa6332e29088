/*
 * Stateless adapter sharing one instance that passes an Exception item to RouterOps.failureValue.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class FailureValueMapper implements Mapper {
    private static final FailureValueMapper INSTANCE = new FailureValueMapper();

    private FailureValueMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.failureValue((Exception) item);
    }
}
