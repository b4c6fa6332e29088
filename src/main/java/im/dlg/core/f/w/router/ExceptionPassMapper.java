/*
 * Stateless adapter sharing one instance that passes an Exception item to RouterOps.exceptionPass.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionPassMapper implements Mapper {
    private static final ExceptionPassMapper INSTANCE = new ExceptionPassMapper();

    private ExceptionPassMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionPass((Exception) item);
    }
}
