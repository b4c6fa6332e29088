package im.dlg.core.f.w.router;

import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

import java.util.List;

final class ListGroupMapper implements Mapper {
    private final RouterOps owner;
    private final List items;

    private ListGroupMapper(RouterOps owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public static Mapper create(RouterOps owner, List items) {
        return new ListGroupMapper(owner, items);
    }

    @Override
    public Object apply(Object item) {
        // Holds the list by reference, so changes made after creation reach RouterOps.
        return RouterOps.listGroup(owner, items, (UserResponse) item);
    }
}
