/*
 * Adapts DialogsController.clear to Mapper: create binds the owner, and apply casts its input to
 * SeqResponse before delegating, so any other input type throws ClassCastException.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Mapper;

final class ClearMapper implements Mapper {

    private final DialogsController owner;

    private ClearMapper(DialogsController owner) {
        this.owner = owner;
    }

    public static Mapper create(DialogsController owner) {
        return new ClearMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.clear(owner, (SeqResponse) o);
    }
}
