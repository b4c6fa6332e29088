/*
 * Maps each UserResponse through RouterOps.namedSession, pairing it with the owner and the name
 * string captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class NamedSessionMapper implements Mapper {
    private final RouterOps owner;
    private final String name;

    private NamedSessionMapper(RouterOps owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public static Mapper create(RouterOps owner, String name) {
        return new NamedSessionMapper(owner, name);
    }

    @Override
    public Object apply(Object item) {
        // One instance always passes the same name, and a non-UserResponse item throws
        // ClassCastException.
        return RouterOps.namedSession(owner, name, (UserResponse) item);
    }
}
