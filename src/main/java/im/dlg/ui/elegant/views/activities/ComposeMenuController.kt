package im.dlg.ui.elegant.views.activities

import im.dlg.sdk.controllers.activity.DialogMainActivity
import im.dlg.sdk.controllers.activity.main.MainActivityController
import im.dlg.sdk.controllers.fragment.BaseFragment
import im.dlg.ui.elegant.views.fragments.DialogsListFragment

/**
 * The elegant main screen: its first page is the dialogs list, whose compose button starts a
 * conversation.
 */
class ComposeMenuController(mainActivity: DialogMainActivity) : MainActivityController(mainActivity) {

    /**
     * The first page is this module's dialogs list, built anew on each call.
     */
    override fun createDialogsFragment(): BaseFragment = DialogsListFragment()
}
