package im.dlg.core.f.w.router;

import im.dlg.core.api.OutPeer;
import im.dlg.runtime.function.Mapper;

final class BooleanFileMapper implements Mapper {
    private final OutPeer dialog;

    private BooleanFileMapper(OutPeer dialog) {
        this.dialog = dialog;
    }

    public static Mapper create(OutPeer dialog) {
        return new BooleanFileMapper(dialog);
    }

    @Override
    public Object apply(Object item) {
        // The dialog is fixed at creation; a null input passes the Boolean cast and is forwarded
        // unchanged.
        return RouterOps.booleanFile(dialog, (Boolean) item);
    }
}
