package im.dlg.core.dialog.bridge;

import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the message id and key for DialogsController.messageDeleted; the input must be a SeqResponse
 * or the cast throws ClassCastException.
 */
final class DeleteMessageMapper implements Mapper {

    private final DialogsController owner;
    private final UniqueId mid;
    private final String key;

    private DeleteMessageMapper(DialogsController owner, UniqueId mid, String key) {
        this.owner = owner;
        this.mid = mid;
        this.key = key;
    }

    /**
     * key must be the one DialogsController.key gives for the message's peer, since the removal is
     * made only in that conversation.
     */
    public static Mapper create(DialogsController owner, UniqueId mid, String key) {
        return new DeleteMessageMapper(owner, mid, key);
    }

    @Override
    public Object apply(Object o) {
        // The removal runs in that conversation's actor. If the conversation was never met,
        // nothing is removed.
        return DialogsController.messageDeleted(owner, mid, key, (SeqResponse) o);
    }
}
