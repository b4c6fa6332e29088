/*
 * Supplies this UI's group and channel info screens by overriding the two BaseGroupSettings
 * factories, each passing the group id straight to the matching fragment's newInstance.
 */
package im.dlg.ui.elegant

import im.dlg.sdk.controllers.fragment.BaseFragment
import im.dlg.sdk.controllers.settings.BaseGroupSettings
import im.dlg.ui.elegant.views.fragments.group.ChannelInfoFragment
import im.dlg.ui.elegant.views.fragments.group.GroupInfoFragment

class ElegantDialogSettings : BaseGroupSettings() {
    override fun createGroupInfoFragment(gid: Int): BaseFragment {
        return GroupInfoFragment.newInstance(gid)
    }

    override fun createChannelInfoFragment(gid: Int): BaseFragment {
        return ChannelInfoFragment.newInstance(gid)
    }
}
