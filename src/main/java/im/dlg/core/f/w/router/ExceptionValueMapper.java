/*
 * Stateless adapter sharing one instance that passes an Exception item to
 * RouterOps.exceptionValue.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionValueMapper implements Mapper {
    private static final ExceptionValueMapper INSTANCE = new ExceptionValueMapper();

    private ExceptionValueMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionValue((Exception) item);
    }
}
