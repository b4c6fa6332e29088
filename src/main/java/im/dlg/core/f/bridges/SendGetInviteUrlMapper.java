/*
 * Makes sendGetInviteUrl usable as a Mapper. Only the owner is stored, so one instance can serve
 * any number of Peer inputs.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Adapts a Peer input to the owner's sendGetInviteUrl.
 */
final class SendGetInviteUrlMapper implements Mapper {
    private final Bridges owner;

    private SendGetInviteUrlMapper(Bridges bridges) {
        this.owner = bridges;
    }

    public static Mapper create(Bridges bridges) {
        return new SendGetInviteUrlMapper(bridges);
    }

    @Override
    public Object apply(Object obj) {
        // Non-Peer inputs throw ClassCastException.
        return this.owner.sendGetInviteUrl((Peer) obj);
    }
}
