/*
 * Turns Bridges.join into a Mapper that holds only its owner, so one instance can be reused for
 * any number of Peer inputs.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a Peer input to the owner's join.
 */
final class JoinMapper implements Mapper {
    private final Bridges owner;

    private JoinMapper(Bridges bridges) {
        this.owner = bridges;
    }

    public static Mapper create(Bridges bridges) {
        return new JoinMapper(bridges);
    }

    @Override
    public Object apply(Object obj) {
        // Non-Peer inputs throw ClassCastException before join is reached.
        return this.owner.join((Peer) obj);
    }
}
