package im.dlg.core.f.bridges;

import im.dlg.core.modules.ActorHost;
import im.dlg.runtime.actors.Actor;

/**
 * Each get call asks Bridges.createActor for the actor, so the actor is only produced when
 * first requested.
 */
final class ActorSupplier implements im.dlg.runtime.actors.ActorSupplier {
    private final ActorHost context;

    private ActorSupplier(ActorHost actorHost) {
        this.context = actorHost;
    }

    public static im.dlg.runtime.actors.ActorSupplier create(ActorHost actorHost) {
        return new ActorSupplier(actorHost);
    }

    @Override
    public Actor get() {
        return Bridges.createActor(this.context);
    }
}
