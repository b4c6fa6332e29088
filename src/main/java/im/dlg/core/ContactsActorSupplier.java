package im.dlg.core;

import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorSupplier;

/**
 * ActorSupplier that takes the actor from ActorHolder.createActor each time get is called.
 */
final class ContactsActorSupplier implements ActorSupplier {

    /**
     * ActorHolder passes itself from its constructor, after host is set and before actor is. The
     * built actor may reach holder.host only once a message arrives.
     */
    public static ActorSupplier create(ActorHolder holder) {
        return new ContactsActorSupplier(holder);
    }

    private final ActorHolder holder;

    private ContactsActorSupplier(ActorHolder holder) {
        this.holder = holder;
    }

    @Override
    public Actor get() {
        // Returns whatever the holder's createActor yields. This factory adds no caching.
        return ActorHolder.createActor(holder);
    }
}
