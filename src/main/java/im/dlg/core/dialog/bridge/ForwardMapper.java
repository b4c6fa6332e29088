package im.dlg.core.dialog.bridge;

import im.dlg.core.api.messages.StateResponse;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the peer and random id for DialogsController.forward; the input must be a StateResponse or
 * the cast throws ClassCastException.
 */
final class ForwardMapper implements Mapper {

    private final DialogsController owner;
    private final Peer peer;
    private final UniqueId randomId;

    private ForwardMapper(DialogsController owner, Peer peer, UniqueId randomId) {
        this.owner = owner;
        this.peer = peer;
        this.randomId = randomId;
    }

    public static Mapper create(DialogsController owner, Peer peer, UniqueId randomId) {
        return new ForwardMapper(owner, peer, randomId);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.forward(owner, peer, randomId, (StateResponse) o);
    }
}
