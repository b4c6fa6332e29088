/*
 * Returns the value held by a TypedWrapper, using one shared, stateless Mapper instance.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.TypedWrapper;
import im.dlg.runtime.function.Mapper;

final class TypedValueUnwrapper implements Mapper {
    private static final TypedValueUnwrapper instance = new TypedValueUnwrapper();

    private TypedValueUnwrapper() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        // A null input throws NullPointerException on getValue, and other types fail the cast.
        return ((TypedWrapper) obj).getValue();
    }
}
