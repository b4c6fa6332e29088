/*
 * Stateless adapter sharing one instance that passes an Exception item to
 * RouterOps.exceptionSignal.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionSignalMapper implements Mapper {
    private static final ExceptionSignalMapper INSTANCE = new ExceptionSignalMapper();

    private ExceptionSignalMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionSignal((Exception) item);
    }
}
