/*
 * Adapts RouterOps.listFailure to the untyped two-argument Callback, binding the owner RouterOps
 * given to create.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Callback;

import java.util.List;

final class ListFailureConsumer implements Callback {
    private final RouterOps owner;

    private ListFailureConsumer(RouterOps owner) {
        this.owner = owner;
    }

    public static Callback create(RouterOps owner) {
        return new ListFailureConsumer(owner);
    }

    @Override
    public void accept(Object item, Object aux) {
        // Casts check only List and Exception, not list element types; null passes both.
        RouterOps.listFailure(owner, (List) item, (Exception) aux);
    }
}
