package im.dlg.core.dialog.bridge;

import im.dlg.core.messages.DialogsOrderResponse;
import im.dlg.runtime.function.Mapper;

/**
 * Passes a DialogsOrderResponse to DialogsController.loadContacts; any other input type throws
 * ClassCastException at the cast.
 */
final class ContactsMapper implements Mapper {

    private final DialogsController owner;

    private ContactsMapper(DialogsController owner) {
        this.owner = owner;
    }

    public static Mapper create(DialogsController owner) {
        return new ContactsMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.loadContacts(owner, (DialogsOrderResponse) o);
    }
}
