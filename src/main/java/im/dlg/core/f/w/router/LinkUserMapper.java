package im.dlg.core.f.w.router;

import im.dlg.core.api.Peer;
import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class LinkUserMapper implements Mapper {
    private final RouterOps owner;
    private final Peer chat;

    private LinkUserMapper(RouterOps owner, Peer chat) {
        this.owner = owner;
        this.chat = chat;
    }

    public static Mapper create(RouterOps owner, Peer chat) {
        return new LinkUserMapper(owner, chat);
    }

    @Override
    public Object apply(Object item) {
        // The owner and chat Peer are captured at creation, so all mapped users go to that one
        // chat.
        return RouterOps.linkUser(owner, chat, (UserResponse) item);
    }
}
