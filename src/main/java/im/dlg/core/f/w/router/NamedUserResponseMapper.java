/*
 * Maps each UserResponse through RouterOps.namedUserResponse, pairing it with the owner and the
 * name captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class NamedUserResponseMapper implements Mapper {
    private final RouterOps owner;
    private final String name;

    private NamedUserResponseMapper(RouterOps owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public static Mapper create(RouterOps owner, String name) {
        return new NamedUserResponseMapper(owner, name);
    }

    @Override
    public Object apply(Object item) {
        // One instance always passes the same name, and a non-UserResponse item throws
        // ClassCastException.
        return RouterOps.namedUserResponse(owner, name, (UserResponse) item);
    }
}
