package im.dlg.core.f.bridges;

import im.dlg.core.messages.CreateGroupTuple;
import im.dlg.runtime.function.Mapper;

/**
 * Stateless shared adapter forwarding each CreateGroupTuple to the static
 * Bridges.channelCreatedId rather than createdId.
 */
final class ChannelCreatedIdUnwrapper implements Mapper {
    /**
     * Built once at class load; the private constructor stops other instances, so get always
     * returns this one.
     */
    private static final ChannelCreatedIdUnwrapper instance = new ChannelCreatedIdUnwrapper();

    private ChannelCreatedIdUnwrapper() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        // A null input passes the cast to channelCreatedId; any other non-CreateGroupTuple throws
        // ClassCastException.
        return Bridges.channelCreatedId((CreateGroupTuple) obj);
    }
}
