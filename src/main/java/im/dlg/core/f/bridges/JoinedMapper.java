package im.dlg.core.f.bridges;

import im.dlg.core.api.messages.ChatRecord;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a ChatRecord input to the owner's joined; any other input type fails with
 * ClassCastException.
 */
final class JoinedMapper implements Mapper {
    private final Bridges owner;

    private JoinedMapper(Bridges bridges) {
        this.owner = bridges;
    }

    /**
     * A new mapper per call, tied to the given Bridges; results go to that owner's joined only.
     */
    public static Mapper create(Bridges bridges) {
        return new JoinedMapper(bridges);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.joined((ChatRecord) obj);
    }
}
