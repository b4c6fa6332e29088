/*
 * Stateless adapter sharing one instance that passes an Exception item to
 * RouterOps.exceptionResult.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionResultMapper implements Mapper {
    private static final ExceptionResultMapper INSTANCE = new ExceptionResultMapper();

    private ExceptionResultMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionResult((Exception) item);
    }
}
