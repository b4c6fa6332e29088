package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ValueWrapper;
import im.dlg.runtime.function.Mapper;

/**
 * Same behaviour as LeaveDateUnwrapper, kept as its own shared instance.
 */
final class ValueUnwrapper2 implements Mapper {
    private static final ValueUnwrapper2 instance = new ValueUnwrapper2();

    private ValueUnwrapper2() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return ((ValueWrapper) obj).getValue();
    }
}
