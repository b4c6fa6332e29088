package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a Peer input to the owner's joinDone, so a Bridges method can be passed where a Mapper is
 * expected.
 */
final class JoinDoneMapper implements Mapper {
    private final Bridges owner;

    private JoinDoneMapper(Bridges bridges) {
        this.owner = bridges;
    }

    public static Mapper create(Bridges bridges) {
        return new JoinDoneMapper(bridges);
    }

    @Override
    public Object apply(Object obj) {
        // A non-Peer input throws ClassCastException; a null one reaches joinDone as null.
        return this.owner.joinDone((Peer) obj);
    }
}
