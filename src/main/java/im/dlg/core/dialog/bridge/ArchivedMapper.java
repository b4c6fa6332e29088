package im.dlg.core.dialog.bridge;

import im.dlg.core.messages.DialogsOrderResponse;
import im.dlg.runtime.function.Mapper;

/**
 * Passes a DialogsOrderResponse to DialogsController.loadArchived; any other input type throws
 * ClassCastException at the cast.
 */
final class ArchivedMapper implements Mapper {

    private final DialogsController owner;

    private ArchivedMapper(DialogsController owner) {
        this.owner = owner;
    }

    /**
     * Each call makes a new mapper that holds only the owner.
     */
    public static Mapper create(DialogsController owner) {
        return new ArchivedMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // The runner of loadArchived is returned, so the chain completes only once the groups
        // actor has replaced the archived list.
        return DialogsController.loadArchived(owner, (DialogsOrderResponse) o);
    }
}
