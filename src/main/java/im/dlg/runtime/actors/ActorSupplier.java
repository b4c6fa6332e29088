package im.dlg.runtime.actors;

/**
 * Makes an actor when the system first needs it.
 */
public interface ActorSupplier {
    /**
     * Only the supplier passed with a path's first actorOf call is kept; later ones are never
     * used.
     */
    Actor get();
}
