package im.dlg.core.dialog.bridge;

import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the message id and key for DialogsController.received; the input must be a
 * SeqResponse or the cast throws ClassCastException.
 */
final class ReceivedMapper implements Mapper {

    private final DialogsController owner;
    private final UniqueId mid;
    private final String key;

    private ReceivedMapper(DialogsController owner, UniqueId mid, String key) {
        this.owner = owner;
        this.mid = mid;
        this.key = key;
    }

    /**
     * mid and key are held as given, null included, and passed on unchanged.
     */
    public static Mapper create(DialogsController owner, UniqueId mid, String key) {
        return new ReceivedMapper(owner, mid, key);
    }

    @Override
    public Object apply(Object o1) {
        // The cast runs before received is called, so a wrong input type never reaches it.
        return DialogsController.received(owner, mid, key, (SeqResponse) o1);
    }
}
