package im.dlg.core.f.bridges;

import im.dlg.runtime.function.Mapper;

/**
 * Binds the creator, as an array, and passes it beside each incoming array to membersToAdd.
 */
final class MembersToAddMapper implements Mapper {
    private final Bridges owner;
    private final int[] creator;

    private MembersToAddMapper(Bridges bridges, int[] creator) {
        this.owner = bridges;
        this.creator = creator;
    }

    public static Mapper create(Bridges bridges, int[] creator) {
        return new MembersToAddMapper(bridges, creator);
    }

    @Override
    public Object apply(Object obj) {
        // The creator array is stored by reference, so later writes to it show in every following
        // call.
        return this.owner.membersToAdd(this.creator, (int[]) obj);
    }
}
