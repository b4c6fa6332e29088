package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds an int viewId and passes it with each ModeUpdate to mapIntMode2.
 */
final class ModeUpdateIntMapper2 implements Mapper {
    private final Bridges bridges;
    private final int viewId;

    private ModeUpdateIntMapper2(Bridges bridges, int viewId) {
        this.bridges = bridges;
        this.viewId = viewId;
    }

    public static Mapper create(Bridges bridges, int viewId) {
        return new ModeUpdateIntMapper2(bridges, viewId);
    }

    @Override
    public Object apply(Object obj) {
        return this.bridges.mapIntMode2(this.viewId, (ModeUpdate) obj);
    }
}
