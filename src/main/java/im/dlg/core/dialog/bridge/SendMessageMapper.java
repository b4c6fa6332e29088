package im.dlg.core.dialog.bridge;

import im.dlg.core.api.Message2;
import im.dlg.core.api.messages.SendMessageResponse;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Function;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the peer, random id and message so the raw send response can be handed to
 * DialogsController.sendMessage; the input must be a SendMessageResponse or the cast throws
 * ClassCastException.
 */
final class SendMessageMapper implements Function {

    private final DialogsController owner;
    private final Peer peer;
    private final UniqueId randomId;
    private final Message2 message;

    private SendMessageMapper(DialogsController owner, Peer peer, UniqueId randomId, Message2 message) {
        this.owner = owner;
        this.peer = peer;
        this.randomId = randomId;
        this.message = message;
    }

    public static Function create(DialogsController owner, Peer peer, UniqueId randomId, Message2 message) {
        return new SendMessageMapper(owner, peer, randomId, message);
    }

    @Override
    public Object apply(Object o1) {
        return DialogsController.sendMessage(owner, peer, randomId, message, (SendMessageResponse) o1);
    }
}
