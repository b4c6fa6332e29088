/*
 * Maps each UserResponse through RouterOps.listGroup, pairing it with the owner and the groups
 * list captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

import java.util.List;

final class ListGroupMapper implements Mapper {
    private final RouterOps owner;
    private final List groups;

    private ListGroupMapper(RouterOps owner, List groups) {
        this.owner = owner;
        this.groups = groups;
    }

    public static Mapper create(RouterOps owner, List groups) {
        return new ListGroupMapper(owner, groups);
    }

    @Override
    public Object apply(Object item) {
        // The same list reference is handed over on every call, so changes to it between calls are
        // seen by RouterOps.
        return RouterOps.listGroup(owner, groups, (UserResponse) item);
    }
}
