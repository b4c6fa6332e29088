package im.dlg.core.dialog.bridge;

import im.dlg.core.api.messages.StateResponse;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.id.UniqueId;

/**
 * Binds the peer and message id for DialogsController.readState; the input must be a StateResponse
 * or the cast throws ClassCastException.
 */
final class ReadStateMapper implements Mapper {

    private final DialogsController owner;
    private final Peer peer;
    private final UniqueId mid;

    private ReadStateMapper(DialogsController owner, Peer peer, UniqueId mid) {
        this.owner = owner;
        this.peer = peer;
        this.mid = mid;
    }

    public static Mapper create(DialogsController owner, Peer peer, UniqueId mid) {
        return new ReadStateMapper(owner, peer, mid);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.readState(owner, peer, mid, (StateResponse) o);
    }
}
