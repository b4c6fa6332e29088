package im.dlg.core.dialog.bridge;

import im.dlg.core.api.Message2;
import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Function;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the random id and message for DialogsController.read; the input must be a SeqResponse or
 * the cast throws ClassCastException.
 */
final class ReadMapper implements Function {

    private final DialogsController owner;
    private final UniqueId randomId;
    private final Message2 message;

    private ReadMapper(DialogsController owner, UniqueId randomId, Message2 message) {
        this.owner = owner;
        this.randomId = randomId;
        this.message = message;
    }

    public static Function create(DialogsController owner, UniqueId randomId, Message2 message) {
        return new ReadMapper(owner, randomId, message);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.read(owner, randomId, message, (SeqResponse) o);
    }
}
