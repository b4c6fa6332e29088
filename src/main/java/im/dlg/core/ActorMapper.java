package im.dlg.core;

import im.dlg.runtime.functions.Mapper;
import im.dlg.runtime.tasks.Completion;

/**
 * Mapper that hands each input, cast to Completion, to ActorHolder.access$4200 and returns its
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
    public Object map(Object response) {
        // A non-Completion input throws ClassCastException. The mapped value is returned
        // unchanged.
        return ActorHolder.access$4200(actor, (Completion) response);
    }
}
