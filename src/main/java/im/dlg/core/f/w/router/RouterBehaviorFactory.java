package im.dlg.core.f.w.router;

import im.dlg.core.modules.ActorHost;
import im.dlg.runtime.actors.Behavior;
import im.dlg.runtime.actors.BehaviorFactory;

final class RouterBehaviorFactory implements BehaviorFactory {
    private final ActorHost host;

    private RouterBehaviorFactory(ActorHost host) {
        this.host = host;
    }

    public static BehaviorFactory create(ActorHost host) {
        return new RouterBehaviorFactory(host);
    }

    @Override
    public Behavior behavior() {
        // Each call returns a new RouterOps, so no behavior state is shared between behavior()
        // calls.
        return new RouterOps(host);
    }
}
