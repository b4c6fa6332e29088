/*
 * Wraps DialogsController.onUpdate for one peer as a dispatch Task. create binds the owner and the
 * peer, and run passes them on with the Continuation it receives, without calling that
 * continuation itself.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.dispatch.Task;

final class UpdateConsumer implements Task {

    private final DialogsController owner;
    private final Peer peer;

    private UpdateConsumer(DialogsController owner, Peer peer) {
        this.owner = owner;
        this.peer = peer;
    }

    public static Task create(DialogsController owner, Peer peer) {
        return new UpdateConsumer(owner, peer);
    }

    @Override
    public void run(Continuation continuation) {
        DialogsController.onUpdate(owner, peer, continuation);
    }
}
