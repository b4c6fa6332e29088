/*
 * Adapts DialogsController.profile to ActorSupplier: create binds the owner, and each get() passes
 * it to that static method and returns the resulting Actor.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorSupplier;

final class ProfileSupplier implements ActorSupplier {

    private final DialogsController owner;

    private ProfileSupplier(DialogsController owner) {
        this.owner = owner;
    }

    public static ActorSupplier create(DialogsController owner) {
        return new ProfileSupplier(owner);
    }

    @Override
    public Actor get() {
        return DialogsController.profile(owner);
    }
}
