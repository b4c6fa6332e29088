package im.dlg.sdk.controllers.settings;

import im.dlg.sdk.controllers.fragment.BaseFragment;

/**
 * The UI module's info screens of a group and of a channel.
 */
public class BaseGroupSettings {

    /**
     * The info of the group, hosted by GroupInfoActivity; none by default.
     */
    public BaseFragment createGroupInfoFragment(int gid) {
        return null;
    }

    /**
     * This is the info of the channel. There is none by default, and GroupInfoActivity then shows
     * only its header.
     */
    public BaseFragment createChannelInfoFragment(int gid) {
        return null;
    }
}
