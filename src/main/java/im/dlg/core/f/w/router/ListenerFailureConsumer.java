/*
 * Adapts RouterOps.listenerFailure to the untyped two-argument Callback, binding the owner
 * RouterOps given to create.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Callback;
import im.dlg.runtime.function.Envelope;

final class ListenerFailureConsumer implements Callback {
    private final RouterOps owner;

    private ListenerFailureConsumer(RouterOps owner) {
        this.owner = owner;
    }

    public static Callback create(RouterOps owner) {
        return new ListenerFailureConsumer(owner);
    }

    @Override
    public void accept(Object item, Object aux) {
        // Item must be an Envelope and aux an Exception, or null; other types throw
        // ClassCastException.
        RouterOps.listenerFailure(owner, (Envelope) item, (Exception) aux);
    }
}
