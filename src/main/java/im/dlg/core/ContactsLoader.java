package im.dlg.core;

import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.function.Mapper;

/**
 * Mapper that hands each input, cast to Continuation, to ActorHolder.loadContacts and returns its
 * result.
 */
final class ContactsLoader implements Mapper {

    /**
     * runLoadContacts wraps this mapper in a LoaderTask, so each input is the continuation of that
     * task's runner.
     */
    public static Mapper create(ActorHolder holder) {
        return new ContactsLoader(holder);
    }

    private final ActorHolder holder;

    private ContactsLoader(ActorHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object apply(Object response) {
        // A non-Continuation input throws ClassCastException. The mapped value is returned
        // unchanged.
        return ActorHolder.loadContacts(holder, (Continuation) response);
    }
}
