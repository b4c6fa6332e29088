/*
 * Maps each UserResponse through RouterOps.boundDialog, pairing it with the owner and the
 * Webaction key captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.api.Webaction;
import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class BoundDialogMapper implements Mapper {
    private final RouterOps owner;
    private final Webaction key;

    private BoundDialogMapper(RouterOps owner, Webaction key) {
        this.owner = owner;
        this.key = key;
    }

    public static Mapper create(RouterOps owner, Webaction key) {
        return new BoundDialogMapper(owner, key);
    }

    @Override
    public Object apply(Object item) {
        // Because key is fixed per instance, one mapper serves one Webaction; a non-UserResponse
        // item throws ClassCastException.
        return RouterOps.boundDialog(owner, key, (UserResponse) item);
    }
}
