/*
 * Defers DialogsController.reload for one peer as a Runnable. create binds the owner and the peer,
 * and run passes them on whenever the holder executes it.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.entity.Peer;

final class ReloadRunnable implements Runnable {

    private final DialogsController owner;
    private final Peer peer;

    private ReloadRunnable(DialogsController owner, Peer peer) {
        this.owner = owner;
        this.peer = peer;
    }

    public static Runnable create(DialogsController owner, Peer peer) {
        return new ReloadRunnable(owner, peer);
    }

    @Override
    public void run() {
        DialogsController.reload(owner, peer);
    }
}
