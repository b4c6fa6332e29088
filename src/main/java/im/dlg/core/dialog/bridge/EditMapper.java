package im.dlg.core.dialog.bridge;

import im.dlg.core.api.Message;
import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the random id and message for DialogsController.read; the input must be a SeqResponse or
 * the cast throws ClassCastException.
 */
final class ReadMapper implements Mapper {

    private final DialogsController owner;
    private final UniqueId randomId;
    private final Message message;

    private ReadMapper(DialogsController owner, UniqueId randomId, Message message) {
        this.owner = owner;
        this.randomId = randomId;
        this.message = message;
    }

    public static Mapper create(DialogsController owner, UniqueId randomId, Message message) {
        return new ReadMapper(owner, randomId, message);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.read(owner, randomId, message, (SeqResponse) o);
    }
}
