package im.dlg.core.modules;

/**
 * A part of the messenger, working through the shared host.
 */
public abstract class BaseModule {

    private final ActorHost host;

    protected BaseModule(ActorHost host) {
        this.host = host;
    }

    protected ActorHost context() {
        return host;
    }

    protected int myUid() {
        // Read from the host on every call, so a later setMyUid shows here.
        return host.myUid();
    }
}
