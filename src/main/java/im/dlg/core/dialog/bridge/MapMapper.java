package im.dlg.core.dialog.bridge;

import im.dlg.runtime.function.Function;

import java.util.Map;

/**
 * Passes a raw Map to DialogsController.mapResult; any other input type throws ClassCastException.
 */
final class MapMapper implements Function {

    private final DialogsController owner;

    private MapMapper(DialogsController owner) {
        this.owner = owner;
    }

    public static Function create(DialogsController owner) {
        return new MapMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.mapResult(owner, (Map) o);
    }
}
