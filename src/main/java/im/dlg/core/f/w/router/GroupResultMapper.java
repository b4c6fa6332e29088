package im.dlg.core.f.w.router;

import im.dlg.core.api.responses.GroupResponse;
import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class GroupResultMapper implements Mapper {
    private final UserResponse peer;

    private GroupResultMapper(UserResponse peer) {
        this.peer = peer;
    }

    public static Mapper create(UserResponse peer) {
        return new GroupResultMapper(peer);
    }

    @Override
    public Object apply(Object item) {
        // The UserResponse is captured when built, so every GroupResponse mapped later is paired
        // with that same peer.
        return RouterOps.groupResult(peer, (GroupResponse) item);
    }
}
