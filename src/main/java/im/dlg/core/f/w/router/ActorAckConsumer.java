/*
 * Adapts RouterOps.ackConsume to the untyped two-argument Callback, binding the RouterOps owner
 * captured at creation to every call.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.Callback;

final class ActorAckConsumer implements Callback {
    private final RouterOps owner;

    private ActorAckConsumer(RouterOps owner) {
        this.owner = owner;
    }

    public static Callback create(RouterOps owner) {
        return new ActorAckConsumer(owner);
    }

    @Override
    public void accept(Object item, Object aux) {
        // A wrongly typed argument fails here with ClassCastException, while null passes both
        // casts.
        RouterOps.ackConsume(owner, (RpcResponse) item, (Exception) aux);
    }
}
