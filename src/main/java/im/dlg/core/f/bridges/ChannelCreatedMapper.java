package im.dlg.core.f.bridges;

import im.dlg.core.messages.CreateGroupTuple;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a CreateGroupTuple input to the owner's channelCreated, a separate path from
 * GroupCreatedMapper.
 */
final class ChannelCreatedMapper implements Mapper {
    private final Bridges owner;

    private ChannelCreatedMapper(Bridges bridges) {
        this.owner = bridges;
    }

    /**
     * Each call makes a new mapper tied to the given Bridges, so results go only to that owner.
     */
    public static Mapper create(Bridges bridges) {
        return new ChannelCreatedMapper(bridges);
    }

    @Override
    public Object apply(Object obj) {
        return this.owner.channelCreated((CreateGroupTuple) obj);
    }
}
