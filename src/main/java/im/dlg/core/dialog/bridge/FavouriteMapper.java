package im.dlg.core.dialog.bridge;

import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Mapper;

/**
 * Passes a SeqResponse to DialogsController.save; any other input type throws ClassCastException.
 */
final class SaveMapper implements Mapper {

    private final DialogsController owner;

    private SaveMapper(DialogsController owner) {
        this.owner = owner;
    }

    public static Mapper create(DialogsController owner) {
        return new SaveMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.save(owner, (SeqResponse) o);
    }
}
