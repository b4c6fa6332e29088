package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;

/**
 * Binds the creator, as an array, and passes it before each incoming array to channelMembersToAdd.
 */
final class ChannelMembersToAddMapper implements Mapper {
    private final Bridges owner;
    private final int[] creator;

    private ChannelMembersToAddMapper(Bridges bridges, int[] creator) {
        this.owner = bridges;
        this.creator = creator;
    }

    public static Mapper create(Bridges bridges, int[] creator) {
        return new ChannelMembersToAddMapper(bridges, creator);
    }

    @Override
    public Object apply(Object obj) {
        // The creator array is kept by reference, not copied, so later writes to it reach every
        // later apply.
        return this.owner.channelMembersToAdd(this.creator, (int[]) obj);
    }
}
