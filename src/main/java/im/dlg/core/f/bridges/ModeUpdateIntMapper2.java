package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ModeUpdate;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the group id and passes it with each ModeUpdate to titleDone.
 */
final class ModeUpdateIntMapper2 implements Mapper {
    private final Bridges bridges;
    private final int gid;

    private ModeUpdateIntMapper2(Bridges bridges, int gid) {
        this.bridges = bridges;
        this.gid = gid;
    }

    public static Mapper create(Bridges bridges, int gid) {
        return new ModeUpdateIntMapper2(bridges, gid);
    }

    @Override
    public Object apply(Object obj) {
        return this.bridges.titleDone(this.gid, (ModeUpdate) obj);
    }
}
