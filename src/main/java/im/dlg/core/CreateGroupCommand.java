/*
 * Captures the arguments of a group creation and forwards them with the handle to
 * MessengerCore.runCreateGroup each time start is called.
 */
package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Defers the creation of a group until start. The title, about text, short name and members are
 * stored as given.
 */
final class CreateGroupCommand implements ResponseListener {

    public static ResponseListener create(MessengerCore owner, String title, String about, String shortName, int[] members) {
        return new CreateGroupCommand(owner, title, about, shortName, members);
    }

    private final MessengerCore owner;
    private final String title;
    private final String about;
    private final String shortName;
    private final int[] members;

    private CreateGroupCommand(MessengerCore owner, String title, String about, String shortName, int[] members) {
        this.owner = owner;
        this.title = title;
        this.about = about;
        this.shortName = shortName;
        // The members array is kept by reference, so changes the caller makes before start show in
        // the forwarded call.
        this.members = members;
    }

    @Override
    public void start(ResponseHandle handle) {
        // A repeated start creates another group.
        MessengerCore.runCreateGroup(owner, title, about, shortName, members, handle);
    }
}
