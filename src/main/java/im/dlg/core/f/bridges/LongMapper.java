package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;

/**
 * Holds only an int, with no Bridges reference, since the static Bridges.mapLong needs no
 * instance.
 */
final class LongMapper implements Mapper {
    private final int viewId;

    private LongMapper(int viewId) {
        this.viewId = viewId;
    }

    public static Mapper create(int viewId) {
        return new LongMapper(viewId);
    }

    @Override
    public Object apply(Object obj) {
        return Bridges.mapLong(this.viewId, (Long) obj);
    }
}
