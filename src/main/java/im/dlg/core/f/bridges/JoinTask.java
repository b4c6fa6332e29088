package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.dispatch.Task;

/**
 * Deferred task: the group is not joined until the runner calls run, which then hands its
 * continuation to sendJoin.
 */
final class JoinTask implements Task {
    private final Bridges owner;
    private final long rid;
    private final Peer peer;

    /**
     * Peer and rid are fixed here; each call of run sends the same pair to sendJoin, with that
     * call's continuation.
     */
    private JoinTask(Bridges bridges, Peer peer, long rid) {
        this.owner = bridges;
        this.peer = peer;
        this.rid = rid;
    }

    public static Task create(Bridges bridges, Peer peer, long rid) {
        return new JoinTask(bridges, peer, rid);
    }

    @Override
    public void run(Continuation continuation) {
        // The continuation is passed through so that sendJoin alone decides when and how
        // the task completes.
        this.owner.sendJoin(this.peer, this.rid, continuation);
    }
}
