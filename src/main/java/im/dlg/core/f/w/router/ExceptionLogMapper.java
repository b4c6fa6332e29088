/*
 * Stateless adapter sharing one instance that passes an Exception item to RouterOps.exceptionLog.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionLogMapper implements Mapper {
    private static final ExceptionLogMapper INSTANCE = new ExceptionLogMapper();

    private ExceptionLogMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionLog((Exception) item);
    }
}
