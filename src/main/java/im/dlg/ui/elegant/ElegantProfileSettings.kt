/*
 * Supplies this UI's profile screen by overriding the BaseProfileSettings factory to build a
 * ProfileFragment for the given user id.
 */
package im.dlg.ui.elegant

import im.dlg.sdk.controllers.profile.BaseProfileFragment
import im.dlg.sdk.controllers.settings.BaseProfileSettings
import im.dlg.ui.elegant.views.fragments.group.ProfileFragment

class ElegantProfileSettings : BaseProfileSettings() {
    override fun createProfileFragment(uid: Int): BaseProfileFragment {
        return ProfileFragment.newInstance(uid)
    }
}
