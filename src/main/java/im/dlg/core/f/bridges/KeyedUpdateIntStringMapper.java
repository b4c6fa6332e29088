package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.KeyedUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds an int viewId and a name, passing both with each KeyedUpdate to mapIntStringUpdate.
 */
final class KeyedUpdateIntStringMapper implements Mapper {
    private final Bridges owner;
    private final int viewId;
    private final String viewName;

    private KeyedUpdateIntStringMapper(Bridges bridges, int viewId, String viewName) {
        this.owner = bridges;
        this.viewId = viewId;
        this.viewName = viewName;
    }

    public static Mapper create(Bridges bridges, int viewId, String viewName) {
        return new KeyedUpdateIntStringMapper(bridges, viewId, viewName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapIntStringUpdate(this.viewId, this.viewName, (KeyedUpdate) obj);
    }
}
