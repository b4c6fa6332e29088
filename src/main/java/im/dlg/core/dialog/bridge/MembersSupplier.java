/*
 * Adapts DialogsController.members to ActorSupplier: create binds the owner, and each get() passes
 * it to that static method and returns the resulting Actor.
 */
package im.dlg.core.dialog.bridge;

import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorSupplier;

final class MembersSupplier implements ActorSupplier {

    private final DialogsController owner;

    private MembersSupplier(DialogsController owner) {
        this.owner = owner;
    }

    public static ActorSupplier create(DialogsController owner) {
        return new MembersSupplier(owner);
    }

    @Override
    public Actor get() {
        return DialogsController.members(owner);
    }
}
