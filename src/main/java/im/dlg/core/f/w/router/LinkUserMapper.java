package im.dlg.core.f.w.router;

import im.dlg.core.api.Peer;
import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class LinkUserMapper implements Mapper {
    private final RouterOps owner;
    private final Peer sender;

    private LinkUserMapper(RouterOps owner, Peer sender) {
        this.owner = owner;
        this.sender = sender;
    }

    public static Mapper create(RouterOps owner, Peer sender) {
        return new LinkUserMapper(owner, sender);
    }

    @Override
    public Object apply(Object item) {
        // The owner and sender Peer are captured at creation, so all mapped users are reported
        // under that one sender.
        return RouterOps.linkUser(owner, sender, (UserResponse) item);
    }
}
