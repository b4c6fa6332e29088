/*
 * Adapts RouterOps.listComplete to the single-argument ResultListener, binding the owner RouterOps
 * captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.ResultListener;

import java.util.List;

final class ListCompleteConsumer implements ResultListener {
    private final RouterOps owner;

    private ListCompleteConsumer(RouterOps owner) {
        this.owner = owner;
    }

    public static ResultListener create(RouterOps owner) {
        return new ListCompleteConsumer(owner);
    }

    @Override
    public void accept(Object item) {
        // The raw List cast checks only that item is a List, not its element types.
        RouterOps.listComplete(owner, (List) item);
    }
}
