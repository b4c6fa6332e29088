/*
 * Stateless adapter sharing one instance that passes an Exception item to
 * RouterOps.errorPassThrough.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ErrorPassThroughMapper implements Mapper {
    private static final ErrorPassThroughMapper INSTANCE = new ErrorPassThroughMapper();

    private ErrorPassThroughMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null reaches RouterOps as null.
        return RouterOps.errorPassThrough((Exception) item);
    }
}
