package im.dlg.core.f.w.router;

import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

import java.util.List;

final class ListUserMapper implements Mapper {
    private final RouterOps owner;
    private final List items;

    private ListUserMapper(RouterOps owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public static Mapper create(RouterOps owner, List items) {
        return new ListUserMapper(owner, items);
    }

    @Override
    public Object apply(Object item) {
        // The captured list is passed by reference, so later changes to it are visible to
        // RouterOps.
        return RouterOps.listUser(owner, items, (UserResponse) item);
    }
}
