package im.dlg.core;

import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.function.Mapper;

/**
 * Mapper that hands each input, cast to Continuation, to ActorHolder.loadContacts and returns its
 * result.
 */
final class ActorMapper implements Mapper {

    public static Mapper create(ActorHolder actor) {
        return new ActorMapper(actor);
    }

    private final ActorHolder actor;

    private ActorMapper(ActorHolder actor) {
        this.actor = actor;
    }

    @Override
    public Object apply(Object response) {
        // A non-Continuation input throws ClassCastException. The mapped value is returned
        // unchanged.
        return ActorHolder.loadContacts(actor, (Continuation) response);
    }
}
