package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds an int viewId and a name, passing both with each ModeUpdate to mapIntStringMode.
 */
final class ModeUpdateIntStringMapper implements Mapper {
    private final Bridges owner;
    private final int viewId;
    private final String viewName;

    private ModeUpdateIntStringMapper(Bridges bridges, int viewId, String viewName) {
        this.owner = bridges;
        this.viewId = viewId;
        this.viewName = viewName;
    }

    public static Mapper create(Bridges bridges, int viewId, String viewName) {
        return new ModeUpdateIntStringMapper(bridges, viewId, viewName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapIntStringMode(this.viewId, this.viewName, (ModeUpdate) obj);
    }
}
