/*
 * Maps each UserResponse through RouterOps.boundUserResponse, together with the owner and the
 * Webaction key fixed when the mapper was created.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.api.Webaction;
import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class BoundUserResponseMapper implements Mapper {
    private final RouterOps owner;
    private final Webaction key;

    private BoundUserResponseMapper(RouterOps owner, Webaction key) {
        this.owner = owner;
        this.key = key;
    }

    public static Mapper create(RouterOps owner, Webaction key) {
        return new BoundUserResponseMapper(owner, key);
    }

    @Override
    public Object apply(Object item) {
        // Every item mapped by one instance shares the same key; a wrongly typed item throws
        // ClassCastException.
        return RouterOps.boundUserResponse(owner, key, (UserResponse) item);
    }
}
