/*
 * Wraps a call to Bridges.aboutEdited as a Mapper. create fixes gid, rid and about, and each apply
 * adds the incoming KeyedUpdate and returns aboutEdited's result unchanged.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.KeyedUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds gid, rid and about, passing them with each KeyedUpdate to aboutEdited.
 */
final class AboutEditedMapper implements Mapper {
    private final Bridges owner;
    private final int gid;
    private final String about;
    private final long rid;

    private AboutEditedMapper(Bridges bridges, int gid, long rid, String about) {
        this.owner = bridges;
        this.gid = gid;
        this.rid = rid;
        this.about = about;
    }

    /**
     * Arguments come in gid, rid, about order, which differs from the field declaration order. The
     * constructor assigns by name, so the order passed here is what counts.
     */
    public static Mapper create(Bridges bridges, int gid, long rid, String about) {
        return new AboutEditedMapper(bridges, gid, rid, about);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.aboutEdited(this.gid, this.rid, this.about, (KeyedUpdate) obj);
    }
}
