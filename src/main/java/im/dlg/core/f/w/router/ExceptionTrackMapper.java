/*
 * Stateless adapter sharing one instance that passes an Exception item to
 * RouterOps.exceptionTrack.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

final class ExceptionTrackMapper implements Mapper {
    private static final ExceptionTrackMapper INSTANCE = new ExceptionTrackMapper();

    private ExceptionTrackMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // A non-Exception item throws ClassCastException; null passes the cast.
        return RouterOps.exceptionTrack((Exception) item);
    }
}
