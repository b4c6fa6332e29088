/*
 * Adapts DialogsController.presence to Mapper for one peer: create binds the owner and the peer,
 * and apply casts its input to PresenceResponse, so any other type throws ClassCastException.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.api.messages.PresenceResponse;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

final class PresenceMapper implements Mapper {

    private final DialogsController owner;
    private final Peer peer;

    private PresenceMapper(DialogsController owner, Peer peer) {
        this.owner = owner;
        this.peer = peer;
    }

    public static Mapper create(DialogsController owner, Peer peer) {
        return new PresenceMapper(owner, peer);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.presence(owner, peer, (PresenceResponse) o);
    }
}
