package im.dlg.runtime.actors;

import java.util.HashMap;
import java.util.Map;

/**
 * The process's actors by path.
 */
public final class ActorSystem {
    /**
     * Made eagerly when the class loads, so instance() needs no lock.
     */
    private static final ActorSystem INSTANCE = new ActorSystem();

    /**
     * A plain HashMap, touched only inside the synchronized actorOf.
     */
    private final Map<String, ActorRef> actors = new HashMap<>();

    private ActorSystem() {
    }

    public static ActorSystem instance() {
        return INSTANCE;
    }

    /**
     * The actor at the path, made by the supplier if there is none yet.
     */
    public synchronized ActorRef actorOf(String path, ActorSupplier supplier) {
        ActorRef ref = actors.get(path);
        if (ref == null) {
            ref = new ActorRef(path, supplier);
            actors.put(path, ref);
        }
        return ref;
    }
}
