package im.dlg.core.f.w.router;

import im.dlg.core.api.OutPeer;
import im.dlg.runtime.function.Mapper;

final class FileCompleteMapper implements Mapper {
    private final RouterOps owner;

    private FileCompleteMapper(RouterOps owner) {
        this.owner = owner;
    }

    public static Mapper create(RouterOps owner) {
        return new FileCompleteMapper(owner);
    }

    @Override
    public Object apply(Object item) {
        // Each OutPeer is handed to RouterOps together with the owner captured at creation.
        return RouterOps.fileComplete(owner, (OutPeer) item);
    }
}
