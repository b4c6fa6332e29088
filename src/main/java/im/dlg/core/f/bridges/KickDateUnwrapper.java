package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ValueWrapper;
import im.dlg.runtime.function.Mapper;

/**
 * Same behaviour as LeaveDateUnwrapper, kept as its own shared instance.
 */
final class KickDateUnwrapper implements Mapper {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    private static final KickDateUnwrapper instance = new KickDateUnwrapper();

    private KickDateUnwrapper() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        // A null input throws NullPointerException; any other non-ValueWrapper throws
        // ClassCastException.
        return ((ValueWrapper) obj).getValue();
    }
}
