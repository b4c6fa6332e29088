/*
 * Binds a Bridges owner, a rid and a short name so that sendEditShortName can run as a Mapper.
 * Each apply supplies the Peer and returns the call's result.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Same captured values as SendEditTitleMapper but routed to sendEditShortName, a distinct
 * target.
 */
final class SendEditShortNameMapper implements Mapper {
    private final Bridges owner;
    private final long rid;
    private final String shortName;

    private SendEditShortNameMapper(Bridges bridges, long rid, String shortName) {
        this.owner = bridges;
        this.rid = rid;
        this.shortName = shortName;
    }

    public static Mapper create(Bridges bridges, long rid, String shortName) {
        return new SendEditShortNameMapper(bridges, rid, shortName);
    }

    @Override
    public Object apply(Object obj) {
        // A non-Peer input fails the cast with ClassCastException before sendEditShortName runs; a
        // null input is passed through as null.
        return this.owner.sendEditShortName(this.rid, this.shortName, (Peer) obj);
    }
}
