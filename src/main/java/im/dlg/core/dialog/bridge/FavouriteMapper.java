/*
 * Lets a SeqResponse result flow into DialogsController.favourited within a Mapper chain. create
 * binds the owner once, and each apply call reuses that owner.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.core.api.SeqResponse;
import im.dlg.runtime.function.Mapper;

/**
 * Passes a SeqResponse to DialogsController.favourited; any other input throws ClassCastException.
 */
final class FavouriteMapper implements Mapper {

    private final DialogsController owner;

    private FavouriteMapper(DialogsController owner) {
        this.owner = owner;
    }

    public static Mapper create(DialogsController owner) {
        return new FavouriteMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        return DialogsController.favourited(owner, (SeqResponse) o);
    }
}
