package im.dlg.core.f.bridges;

import im.dlg.core.messages.CreateGroupTuple;
import im.dlg.runtime.function.Mapper;

/**
 * Stateless shared adapter forwarding each CreateGroupTuple to the static
 * Bridges.createdId; one instance serves all callers.
 */
final class GroupTupleUnwrapper implements Mapper {
    private static final GroupTupleUnwrapper instance = new GroupTupleUnwrapper();

    private GroupTupleUnwrapper() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return Bridges.createdId((CreateGroupTuple) obj);
    }
}
