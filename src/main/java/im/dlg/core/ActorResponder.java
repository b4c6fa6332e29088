package im.dlg.core;

import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorSupplier;

/**
 * ActorSupplier that takes the actor from ActorHolder.createActor each time get is called.
 */
final class ActorResponder implements ActorSupplier {

    public static ActorSupplier create(ActorHolder actor) {
        return new ActorResponder(actor);
    }

    private final ActorHolder actor;

    private ActorResponder(ActorHolder actor) {
        this.actor = actor;
    }

    @Override
    public Actor get() {
        // Returns whatever the holder's createActor yields. This factory adds no caching.
        return ActorHolder.createActor(actor);
    }
}
