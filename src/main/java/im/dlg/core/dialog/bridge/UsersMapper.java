package im.dlg.core.dialog.bridge;

import im.dlg.runtime.function.Mapper;

import java.util.Map;

/**
 * Passes a raw Map to DialogsController.addUsers; any other input type throws ClassCastException.
 */
final class UsersMapper implements Mapper {

    private final DialogsController owner;

    private UsersMapper(DialogsController owner) {
        this.owner = owner;
    }

    public static Mapper create(DialogsController owner) {
        return new UsersMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // Only the Map type is checked here; its keys and values are not checked.
        return DialogsController.addUsers(owner, (Map) o);
    }
}
