package im.dlg.core.dialog.bridge;

import im.dlg.core.api.messages.StateResponse;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the peer and random id for DialogsController.readState; the input must be a StateResponse
 * or the cast throws ClassCastException.
 */
final class ReadStateMapper implements Mapper {

    private final DialogsController owner;
    private final Peer peer;
    private final UniqueId randomId;

    private ReadStateMapper(DialogsController owner, Peer peer, UniqueId randomId) {
        this.owner = owner;
        this.peer = peer;
        this.randomId = randomId;
    }

    public static Mapper create(DialogsController owner, Peer peer, UniqueId randomId) {
        return new ReadStateMapper(owner, peer, randomId);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.readState(owner, peer, randomId, (StateResponse) o);
    }
}
