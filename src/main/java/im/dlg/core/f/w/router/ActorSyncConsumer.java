/*
 * Adapts RouterOps.syncConsume to the untyped two-argument Callback, binding the owner RouterOps
 * given to create.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.Callback;

final class ActorSyncConsumer implements Callback {
    private final RouterOps owner;

    private ActorSyncConsumer(RouterOps owner) {
        this.owner = owner;
    }

    public static Callback create(RouterOps owner) {
        return new ActorSyncConsumer(owner);
    }

    @Override
    public void accept(Object item, Object aux) {
        // A wrong argument type throws ClassCastException here, while null passes both casts
        // unchanged.
        RouterOps.syncConsume(owner, (RpcResponse) item, (Exception) aux);
    }
}
