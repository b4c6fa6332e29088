package im.dlg.core.f.bridges;

import im.dlg.core.modules.ActorHost;
import im.dlg.runtime.actors.ActorProvider;
import im.dlg.runtime.actors.ActorRef;

/**
 * Each get call asks Bridges.createActorRef for a reference, so the actor is only produced when
 * first requested.
 */
final class ActorSupplier implements ActorProvider {
    private final ActorHost context;

    private ActorSupplier(ActorHost actorHost) {
        this.context = actorHost;
    }

    public static ActorProvider create(ActorHost actorHost) {
        return new ActorSupplier(actorHost);
    }

    @Override
    public ActorRef get() {
        return Bridges.createActorRef(this.context);
    }
}
