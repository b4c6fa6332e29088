/*
 * Turns sendEditTitle into a Mapper. The values fixed at creation are reused on every apply, and
 * only the Peer changes between calls.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the rid and the title, passing both with each Peer to sendEditTitle.
 */
final class SendEditTitleMapper implements Mapper {
    private final Bridges owner;
    private final long rid;
    private final String title;

    private SendEditTitleMapper(Bridges bridges, long rid, String title) {
        this.owner = bridges;
        this.rid = rid;
        this.title = title;
    }

    public static Mapper create(Bridges bridges, long rid, String title) {
        return new SendEditTitleMapper(bridges, rid, title);
    }

    @Override
    public Object apply(Object obj) {
        // Inputs of any other type throw ClassCastException here; sendEditTitle's return value is
        // passed back unchanged.
        return this.owner.sendEditTitle(this.rid, this.title, (Peer) obj);
    }
}
