package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.KeyedUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds viewId, viewState and viewName, passing them with each KeyedUpdate to mapLongStringDate.
 */
final class KeyedUpdateLongStringMapper implements Mapper {
    private final Bridges owner;
    private final int viewId;
    private final String viewName;
    private final long viewState;

    private KeyedUpdateLongStringMapper(Bridges bridges, int viewId, long viewState, String viewName) {
        this.owner = bridges;
        this.viewId = viewId;
        this.viewState = viewState;
        this.viewName = viewName;
    }

    public static Mapper create(Bridges bridges, int viewId, long viewState, String viewName) {
        return new KeyedUpdateLongStringMapper(bridges, viewId, viewState, viewName);
    }

    @Override
    public Object apply(Object obj) {
        // Order is viewId, viewState, viewName, update, matching the constructor rather than field
        // declaration order.
        return this.owner.mapLongStringDate(this.viewId, this.viewState, this.viewName, (KeyedUpdate) obj);
    }
}
