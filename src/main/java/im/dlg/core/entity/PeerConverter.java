package im.dlg.core.entity;

/**
 * Turns the wire peer into the client's.
 */
public final class PeerConverter {

    private PeerConverter() {
    }

    public static Peer convert(im.dlg.core.api.Peer peer) {
        // The wire type is already a PeerType and passes through unchanged.
        return new Peer(peer.getType(), peer.getId());
    }
}
