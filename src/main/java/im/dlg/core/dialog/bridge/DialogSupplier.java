/*
 * Adapts DialogsController.dialog to ActorSupplier for a single peer: create binds the owner and
 * the peer, and each get() passes both to that static method and returns its Actor.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorSupplier;

final class DialogSupplier implements ActorSupplier {

    private final DialogsController owner;
    private final Peer peer;

    private DialogSupplier(DialogsController owner, Peer peer) {
        this.owner = owner;
        this.peer = peer;
    }

    public static ActorSupplier create(DialogsController owner, Peer peer) {
        return new DialogSupplier(owner, peer);
    }

    @Override
    public Actor get() {
        return DialogsController.dialog(owner, peer);
    }
}
