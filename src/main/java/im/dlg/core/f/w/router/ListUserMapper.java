/*
 * Maps each UserResponse through RouterOps.listUser, pairing it with the owner and the dialogs
 * list captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

import java.util.List;

final class ListUserMapper implements Mapper {
    private final RouterOps owner;
    private final List dialogs;

    private ListUserMapper(RouterOps owner, List dialogs) {
        this.owner = owner;
        this.dialogs = dialogs;
    }

    public static Mapper create(RouterOps owner, List dialogs) {
        return new ListUserMapper(owner, dialogs);
    }

    @Override
    public Object apply(Object item) {
        // The captured list reference is reused for every item, so changes made to it between
        // calls are visible to RouterOps.
        return RouterOps.listUser(owner, dialogs, (UserResponse) item);
    }
}
