/*
 * Maps each UserResponse through RouterOps.resultUser, binding the owner RouterOps captured at
 * creation.
 */
package im.dlg.core.f.w.router;

import im.dlg.core.model.UserResponse;
import im.dlg.runtime.function.Mapper;

final class ResultUserMapper implements Mapper {
    private final RouterOps owner;

    private ResultUserMapper(RouterOps owner) {
        this.owner = owner;
    }

    public static Mapper create(RouterOps owner) {
        return new ResultUserMapper(owner);
    }

    @Override
    public Object apply(Object item) {
        // A non-UserResponse item throws ClassCastException here, while null passes the cast.
        return RouterOps.resultUser(owner, (UserResponse) item);
    }
}
