/*
 * Stateless adapter sharing one instance that passes an Exception item to
 * RouterOps.exceptionHandler.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionHandlerMapper implements Mapper {
    private static final ExceptionHandlerMapper INSTANCE = new ExceptionHandlerMapper();

    private ExceptionHandlerMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast unchanged.
        return RouterOps.exceptionHandler((Exception) item);
    }
}
