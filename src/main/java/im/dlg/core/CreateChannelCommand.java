package im.dlg.core;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.core.api.ResponseListener;

/**
 * Same shape as CreateGroupCommand but forwards to runCreateChannel: the title, about text, short
 * name and members of a new channel.
 */
final class CreateChannelCommand implements ResponseListener {

    /**
     * Nothing is sent until start. The result given to the handle is the new channel's id, once
     * loadMembers has filled the group.
     */
    public static ResponseListener create(MessengerCore owner, String title, String about, String shortName, int[] members) {
        return new CreateChannelCommand(owner, title, about, shortName, members);
    }

    private final MessengerCore owner;
    private final String title;
    private final String about;
    private final String shortName;
    private final int[] members;

    private CreateChannelCommand(MessengerCore owner, String title, String about, String shortName, int[] members) {
        this.owner = owner;
        this.title = title;
        this.about = about;
        this.shortName = shortName;
        // The members array is kept by reference, so changes made by the caller before start are
        // visible in the forwarded call.
        this.members = members;
    }

    @Override
    public void start(ResponseHandle handle) {
        MessengerCore.runCreateChannel(owner, title, about, shortName, members, handle);
    }
}
