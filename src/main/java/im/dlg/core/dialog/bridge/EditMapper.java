package im.dlg.core.dialog.bridge;

import im.dlg.core.api.Message;
import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the message id and message for DialogsController.edited; the input must be a SeqResponse or
 * the cast throws ClassCastException.
 */
final class EditMapper implements Mapper {

    private final DialogsController owner;
    private final UniqueId mid;
    private final Message message;

    private EditMapper(DialogsController owner, UniqueId mid, Message message) {
        this.owner = owner;
        this.mid = mid;
        this.message = message;
    }

    /**
     * The constructor is private, so this factory is the only way to get one. It returns the
     * Mapper interface.
     */
    public static Mapper create(DialogsController owner, UniqueId mid, Message message) {
        return new EditMapper(owner, mid, message);
    }

    @Override
    public Object apply(Object o) {
        // The bound id and message go first and the server's SeqResponse goes last.
        return DialogsController.edited(owner, mid, message, (SeqResponse) o);
    }
}
