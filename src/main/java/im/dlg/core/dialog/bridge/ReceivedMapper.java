package im.dlg.core.dialog.bridge;

import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the random id and key for DialogsController.mapStringResponse; the input must be a
 * SeqResponse or the cast throws ClassCastException.
 */
final class StringResponseMapper implements Mapper {

    private final DialogsController owner;
    private final UniqueId randomId;
    private final String key;

    private StringResponseMapper(DialogsController owner, UniqueId randomId, String key) {
        this.owner = owner;
        this.randomId = randomId;
        this.key = key;
    }

    public static Mapper create(DialogsController owner, UniqueId randomId, String key) {
        return new StringResponseMapper(owner, randomId, key);
    }

    @Override
    public Object apply(Object o1) {
        return DialogsController.mapStringResponse(owner, randomId, key, (SeqResponse) o1);
    }
}
