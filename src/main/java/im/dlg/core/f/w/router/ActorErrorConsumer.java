/*
 * Adapts RouterOps.actorError to the untyped two-argument Callback, supplying the owner RouterOps
 * that was captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.Callback;

final class ActorErrorConsumer implements Callback {
    private final RouterOps owner;

    private ActorErrorConsumer(RouterOps owner) {
        this.owner = owner;
    }

    public static Callback create(RouterOps owner) {
        return new ActorErrorConsumer(owner);
    }

    @Override
    public void accept(Object item, Object aux) {
        // The casts throw ClassCastException on a wrong type, while a null argument is forwarded
        // as null.
        RouterOps.actorError(owner, (RpcResponse) item, (Exception) aux);
    }
}
