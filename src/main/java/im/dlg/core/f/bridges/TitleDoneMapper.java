/*
 * Wraps titleDone as a Mapper that carries one gid. Each apply passes that gid and the input, cast
 * to ModeUpdate, and returns the result.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the group id and passes it with each ModeUpdate to titleDone.
 */
final class TitleDoneMapper implements Mapper {
    private final Bridges bridges;
    private final int gid;

    private TitleDoneMapper(Bridges bridges, int gid) {
        this.bridges = bridges;
        this.gid = gid;
    }

    public static Mapper create(Bridges bridges, int gid) {
        return new TitleDoneMapper(bridges, gid);
    }

    @Override
    public Object apply(Object obj) {
        // Any non-ModeUpdate input throws ClassCastException before titleDone is called.
        return this.bridges.titleDone(this.gid, (ModeUpdate) obj);
    }
}
