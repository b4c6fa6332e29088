/*
 * Adapts RouterOps.replyFailure to the untyped two-argument Callback, binding the owner RouterOps
 * captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.function.Callback;

final class ActorReplyFailureConsumer implements Callback {
    private final RouterOps owner;

    private ActorReplyFailureConsumer(RouterOps owner) {
        this.owner = owner;
    }

    public static Callback create(RouterOps owner) {
        return new ActorReplyFailureConsumer(owner);
    }

    @Override
    public void accept(Object item, Object aux) {
        // Item must be an RpcResponse and aux an Exception, or null; other types throw
        // ClassCastException.
        RouterOps.replyFailure(owner, (RpcResponse) item, (Exception) aux);
    }
}
