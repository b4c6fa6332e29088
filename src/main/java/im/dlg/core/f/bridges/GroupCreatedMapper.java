package im.dlg.core.f.bridges;

import im.dlg.core.messages.CreateGroupTuple;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a CreateGroupTuple input to the owner's groupCreated; other input types fail on the
 * cast.
 */
final class GroupCreatedMapper implements Mapper {
    private final Bridges owner;

    private GroupCreatedMapper(Bridges bridges) {
        this.owner = bridges;
    }

    public static Mapper create(Bridges bridges) {
        return new GroupCreatedMapper(bridges);
    }

    @Override
    public Object apply(Object obj) {
        // A null input passes the cast and reaches groupCreated as null.
        return this.owner.groupCreated((CreateGroupTuple) obj);
    }
}
