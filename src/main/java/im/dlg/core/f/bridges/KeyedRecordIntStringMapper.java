package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.KeyedRecord;
import im.dlg.runtime.function.Mapper;

/**
 * Binds an int viewId and a name, passing both with each KeyedRecord to mapIntStringRecord.
 */
final class KeyedRecordIntStringMapper implements Mapper {
    private final Bridges owner;
    private final int viewId;
    private final String viewName;

    private KeyedRecordIntStringMapper(Bridges bridges, int viewId, String viewName) {
        this.owner = bridges;
        this.viewId = viewId;
        this.viewName = viewName;
    }

    public static Mapper create(Bridges bridges, int viewId, String viewName) {
        return new KeyedRecordIntStringMapper(bridges, viewId, viewName);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.mapIntStringRecord(this.viewId, this.viewName, (KeyedRecord) obj);
    }
}
