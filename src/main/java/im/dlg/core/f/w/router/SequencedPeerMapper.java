package im.dlg.core.f.w.router;

import im.dlg.core.model.PeerResponse;
import im.dlg.runtime.data.Source;
import im.dlg.runtime.function.Mapper;

final class SequencedPeerMapper implements Mapper {
    private final RouterOps owner;
    private final int index;
    private final Source source;
    private final long offset;

    private SequencedPeerMapper(RouterOps owner, int index, Source source, long offset) {
        this.owner = owner;
        this.index = index;
        this.source = source;
        this.offset = offset;
    }

    /**
     * Builds a fresh mapper on each call, because the captured index, source and offset differ per
     * use.
     */
    public static Mapper create(RouterOps owner, int index, Source source, long offset) {
        return new SequencedPeerMapper(owner, index, source, offset);
    }

    @Override
    public Object apply(Object item) {
        // Index, source and offset are fixed when the mapper is built, so every PeerResponse it
        // maps reuses the same values.
        return RouterOps.sequencedPeer(owner, index, source, offset, (PeerResponse) item);
    }
}
