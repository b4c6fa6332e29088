/*
 * Unwraps a ValueWrapper to its value through one shared, stateless Mapper instance.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ValueWrapper;
import im.dlg.runtime.function.Mapper;

final class LeaveDateUnwrapper implements Mapper {
    private static final LeaveDateUnwrapper instance = new LeaveDateUnwrapper();

    private LeaveDateUnwrapper() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        // A null input makes getValue throw NullPointerException, and any other type fails the
        // cast.
        return ((ValueWrapper) obj).getValue();
    }
}
