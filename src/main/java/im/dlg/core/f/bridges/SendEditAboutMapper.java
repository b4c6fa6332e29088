/*
 * Holds a fixed rid and about for one Bridges owner. On each apply it casts the input to Peer and
 * returns sendEditAbout's result.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Same captured values as SendEditTitleMapper but routed to sendEditAbout, a distinct target.
 */
final class SendEditAboutMapper implements Mapper {
    private final Bridges owner;
    private final long rid;
    private final String about;

    /**
     * Parameter order is rid then about, the same order apply passes them to sendEditAbout.
     */
    private SendEditAboutMapper(Bridges bridges, long rid, String about) {
        this.owner = bridges;
        this.rid = rid;
        this.about = about;
    }

    public static Mapper create(Bridges bridges, long rid, String about) {
        return new SendEditAboutMapper(bridges, rid, about);
    }

    @Override
    public Object apply(Object obj) {
        // A non-Peer input throws ClassCastException before sendEditAbout runs.
        return this.owner.sendEditAbout(this.rid, this.about, (Peer) obj);
    }
}
