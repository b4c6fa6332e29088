package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the rid and passes it with each incoming Peer to sendLeave.
 */
final class SendLeaveMapper implements Mapper {
    private final Bridges owner;
    private final long rid;

    private SendLeaveMapper(Bridges bridges, long rid) {
        this.owner = bridges;
        this.rid = rid;
    }

    public static Mapper create(Bridges bridges, long rid) {
        return new SendLeaveMapper(bridges, rid);
    }

    @Override
    public Object apply(Object obj) {
        // The same rid goes with every Peer; a non-Peer input throws ClassCastException before
        // sendLeave runs.
        return this.owner.sendLeave(this.rid, (Peer) obj);
    }
}
