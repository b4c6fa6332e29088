/*
 * Maps each UserResponse through RouterOps.namedGroup, pairing it with the owner and the name
 * captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class NamedGroupMapper implements Mapper {
    private final RouterOps owner;
    private final String name;

    private NamedGroupMapper(RouterOps owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public static Mapper create(RouterOps owner, String name) {
        return new NamedGroupMapper(owner, name);
    }

    @Override
    public Object apply(Object item) {
        // The name is fixed per instance, and a non-UserResponse item throws ClassCastException.
        return RouterOps.namedGroup(owner, name, (UserResponse) item);
    }
}
