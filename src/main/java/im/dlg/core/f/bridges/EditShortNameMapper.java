/*
 * Lets editShortName be used wherever a Mapper is expected. The owner and short name are fixed at
 * creation, and each input, cast to Peer, is passed after the short name.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.function.Mapper;

/**
 * Binds the short name and returns editShortName's result for each Peer.
 */
final class EditShortNameMapper implements Mapper {
    private final Bridges owner;
    private final String shortName;

    private EditShortNameMapper(Bridges bridges, String shortName) {
        this.owner = bridges;
        this.shortName = shortName;
    }

    public static Mapper create(Bridges bridges, String shortName) {
        return new EditShortNameMapper(bridges, shortName);
    }

    @Override
    public Object apply(Object obj) {
        // Any input that is not a Peer throws ClassCastException; a null input passes the cast as
        // null.
        return this.owner.editShortName(this.shortName, (Peer) obj);
    }
}
