package im.dlg.core.f.w.router;

import im.dlg.core.modules.ActorHost;
import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorSupplier;

final class RouterBehaviorFactory implements ActorSupplier {
    private final ActorHost host;

    private RouterBehaviorFactory(ActorHost host) {
        this.host = host;
    }

    public static ActorSupplier create(ActorHost host) {
        return new RouterBehaviorFactory(host);
    }

    @Override
    public Actor get() {
        // Each call returns a new RouterOps, so no behavior state is shared between get()
        // calls.
        return new RouterOps(host);
    }
}
