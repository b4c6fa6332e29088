/*
 * Stateless adapter sharing one instance that passes an Exception item to RouterOps.exceptionWrap.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionWrapMapper implements Mapper {
    private static final ExceptionWrapMapper INSTANCE = new ExceptionWrapMapper();

    private ExceptionWrapMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionWrap((Exception) item);
    }
}
