package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.dispatch.Task;

/**
 * Deferred task: nothing is subscribed until the runner calls run, which then hands its
 * continuation to subscribeProgress.
 */
final class ProgressSubscriber implements Task {
    private final Bridges owner;
    private final long captureSticker;
    private final Peer destination;

    private ProgressSubscriber(Bridges bridges, Peer destination, long captureSticker) {
        this.owner = bridges;
        this.destination = destination;
        this.captureSticker = captureSticker;
    }

    public static Task create(Bridges bridges, Peer destination, long captureSticker) {
        return new ProgressSubscriber(bridges, destination, captureSticker);
    }

    @Override
    public void run(Continuation continuation) {
        // The continuation is passed through so that subscribeProgress alone decides when and how
        // the task completes.
        this.owner.subscribeProgress(this.destination, this.captureSticker, continuation);
    }
}
