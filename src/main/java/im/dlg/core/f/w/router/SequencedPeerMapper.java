package im.dlg.core.f.w.router;

import im.dlg.core.model.PeerResponse;
import im.dlg.runtime.data.Source;
import im.dlg.runtime.function.Mapper;

final class SequencedPeerMapper implements Mapper {
    private final RouterOps owner;
    private final int asked;
    private final Source source;
    private final long start;

    private SequencedPeerMapper(RouterOps owner, int asked, Source source, long start) {
        this.owner = owner;
        this.asked = asked;
        this.source = source;
        this.start = start;
    }

    /**
     * Builds a fresh mapper on each call, because the captured asked, source and start differ per
     * use.
     */
    public static Mapper create(RouterOps owner, int asked, Source source, long start) {
        return new SequencedPeerMapper(owner, asked, source, start);
    }

    @Override
    public Object apply(Object item) {
        // Asked, source and start are fixed when the mapper is built, so every PeerResponse it
        // maps reuses the same values.
        return RouterOps.sequencedPeer(owner, asked, source, start, (PeerResponse) item);
    }
}
