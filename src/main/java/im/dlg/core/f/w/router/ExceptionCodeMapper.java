/*
 * Stateless adapter sharing one instance that passes an Exception item to RouterOps.exceptionCode.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionCodeMapper implements Mapper {
    private static final ExceptionCodeMapper INSTANCE = new ExceptionCodeMapper();

    private ExceptionCodeMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionCode((Exception) item);
    }
}
