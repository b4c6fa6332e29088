package im.dlg.core.dialog.bridge;

import im.dlg.runtime.function.Mapper;

import java.util.Map;

/**
 * Passes a raw Map to DialogsController.mapResult; any other input type throws ClassCastException.
 */
final class MapMapper implements Mapper {

    private final DialogsController owner;

    private MapMapper(DialogsController owner) {
        this.owner = owner;
    }

    public static Mapper create(DialogsController owner) {
        return new MapMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.mapResult(owner, (Map) o);
    }
}
