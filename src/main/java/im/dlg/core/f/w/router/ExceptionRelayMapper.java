/*
 * Stateless adapter sharing one instance that passes an Exception item to
 * RouterOps.exceptionRelay.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionRelayMapper implements Mapper {
    private static final ExceptionRelayMapper INSTANCE = new ExceptionRelayMapper();

    private ExceptionRelayMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionRelay((Exception) item);
    }
}
