package im.dlg.core.f.w.router;

import im.dlg.core.api.responses.GroupResponse;
import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class GroupResultMapper implements Mapper {
    private final UserResponse users;

    private GroupResultMapper(UserResponse users) {
        this.users = users;
    }

    public static Mapper create(UserResponse users) {
        return new GroupResultMapper(users);
    }

    @Override
    public Object apply(Object item) {
        // The UserResponse is captured when built, so every GroupResponse mapped later is paired
        // with those same users.
        return RouterOps.groupResult(users, (GroupResponse) item);
    }
}
