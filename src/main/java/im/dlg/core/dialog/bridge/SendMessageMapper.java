package im.dlg.core.dialog.bridge;

import im.dlg.core.api.Message;
import im.dlg.core.api.messages.SendMessageResponse;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the peer, message id and message so the raw send response can be handed to
 * DialogsController.sendMessage; the input must be a SendMessageResponse or the cast throws
 * ClassCastException.
 */
final class SendMessageMapper implements Mapper {

    private final DialogsController owner;
    private final Peer peer;
    private final UniqueId mid;
    private final Message message;

    private SendMessageMapper(DialogsController owner, Peer peer, UniqueId mid, Message message) {
        this.owner = owner;
        this.peer = peer;
        this.mid = mid;
        this.message = message;
    }

    public static Mapper create(DialogsController owner, Peer peer, UniqueId mid, Message message) {
        return new SendMessageMapper(owner, peer, mid, message);
    }

    @Override
    public Object apply(Object o1) {
        return DialogsController.sendMessage(owner, peer, mid, message, (SendMessageResponse) o1);
    }
}
