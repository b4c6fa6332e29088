package im.dlg.core.f.bridges;

import im.dlg.core.messages.CreateGroupTuple;
import im.dlg.runtime.function.Mapper;

/**
 * Stateless shared adapter forwarding each CreateGroupTuple to the static
 * Bridges.channelCreatedId rather than createdId.
 */
final class GroupTupleUnwrapper2 implements Mapper {
    private static final GroupTupleUnwrapper2 instance = new GroupTupleUnwrapper2();

    private GroupTupleUnwrapper2() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return Bridges.channelCreatedId((CreateGroupTuple) obj);
    }
}
