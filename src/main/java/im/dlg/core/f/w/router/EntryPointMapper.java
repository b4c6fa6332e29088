/*
 * Maps each UserResponse through RouterOps.entryPoint, pairing it with the owner and the
 * EntryPoint captured at creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.api.EntryPoint;
import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class EntryPointMapper implements Mapper {
    private final RouterOps owner;
    private final EntryPoint entry;

    private EntryPointMapper(RouterOps owner, EntryPoint entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public static Mapper create(RouterOps owner, EntryPoint entry) {
        return new EntryPointMapper(owner, entry);
    }

    @Override
    public Object apply(Object item) {
        // The same EntryPoint is reused for every mapped item, and a non-UserResponse item throws
        // ClassCastException here.
        return RouterOps.entryPoint(owner, entry, (UserResponse) item);
    }
}
