/*
 * Adapts RouterOps.listenerComplete to the single-argument ResultListener, binding the owner
 * RouterOps captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Envelope;
import im.dlg.runtime.function.ResultListener;

final class ListenerCompleteConsumer implements ResultListener {
    private final RouterOps owner;

    private ListenerCompleteConsumer(RouterOps owner) {
        this.owner = owner;
    }

    public static ResultListener create(RouterOps owner) {
        return new ListenerCompleteConsumer(owner);
    }

    @Override
    public void accept(Object item) {
        // A non-Envelope item throws ClassCastException here, while null passes the cast.
        RouterOps.listenerComplete(owner, (Envelope) item);
    }
}
