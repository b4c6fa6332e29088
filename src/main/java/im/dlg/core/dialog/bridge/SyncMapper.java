/*
 * Adapts DialogsController.sync to Mapper: create binds the owner, and apply casts its input to
 * DialogsOrderResponse before delegating, so any other input type throws ClassCastException.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.messages.DialogsOrderResponse;
import im.dlg.runtime.function.Mapper;

final class SyncMapper implements Mapper {

    private final DialogsController owner;

    private SyncMapper(DialogsController owner) {
        this.owner = owner;
    }

    public static Mapper create(DialogsController owner) {
        return new SyncMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.sync(owner, (DialogsOrderResponse) o);
    }
}
