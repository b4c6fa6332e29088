/*
 * Plugs this UI's screens into the SDK's BaseUiModule. Each override returns a new intent,
 * fragment, controller, settings object or pager adapter from this package. Call screens come from
 * createCallsController, which createCallFragment casts to the type the SDK expects. The tab list
 * holds a single discover tab built by the React provider.
 */
package im.dlg.ui.elegant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import im.dlg.core.entity.Peer
import im.dlg.sdk.BaseUiModule
import im.dlg.sdk.controllers.activity.DialogMainActivity
import im.dlg.sdk.controllers.activity.main.MainActivityController
import im.dlg.sdk.controllers.calls.BaseCallFragment
import im.dlg.sdk.controllers.calls.BaseCallFragment2
import im.dlg.sdk.controllers.settings.BaseGroupSettings
import im.dlg.sdk.controllers.settings.BaseProfileSettings
import im.dlg.sdk.react.ReactDialogSDK
import im.dlg.sdk.tabs.NewTab
import im.dlg.sdk.view.adapters.BasePagerAdapter
import im.dlg.ui.elegant.views.activities.AuthActivityEx
import im.dlg.ui.elegant.views.activities.ComposeMenuController
import im.dlg.ui.elegant.views.fragments.CallBackgroundFragment
import im.dlg.ui.elegant.views.fragments.chat.ChatFragment
import im.dlg.ui.elegant.views.fragments.signup.SignupConfirmFragment
import im.dlg.ui.elegant.views.fragments.signup.SignupFragment

open class ElegantModule : BaseUiModule() {

    /**
     * Subclasses that override createCallsController must return an object that is also a
     * BaseCallFragment, or this cast throws.
     */
    override fun createCallFragment(): BaseCallFragment {
        return createCallsController() as BaseCallFragment
    }

    override fun getAuthIntent(context: Context): Intent {
        return Intent(context, AuthActivityEx::class.java)
    }

    override fun createMainActivityController(mainActivity: DialogMainActivity): MainActivityController {
        return ComposeMenuController(mainActivity)
    }

    override fun createSignupFragment(): Fragment = SignupFragment()

    override fun createSignupConfirmFragment(): Fragment = SignupConfirmFragment()

    /**
     * The id is ignored; every call returns a new settings object.
     */
    override fun getProfileSettings(id: Int): BaseProfileSettings = ElegantProfileSettings()

    override fun getGroupSettings(id: Int): BaseGroupSettings = ElegantDialogSettings()

    override fun createChatFragment(peer: Peer): Fragment = ChatFragment.create(peer)

    /**
     * Open so a subclass can supply another call screen; createCallFragment is the only caller
     * shown.
     */
    open fun createCallsController(): BaseCallFragment2 = CallBackgroundFragment()

    override fun createPagerAdapter(fragmentManager: FragmentManager, activity: Activity): PagerAdapter {
        return ElegantPagerAdapter(fragmentManager, activity)
    }

    override fun isElegant() = true

    inner class ElegantPagerAdapter(fm: FragmentManager, activity: Activity) : BasePagerAdapter(fm, activity) {
        /**
         * Returns no title for any page.
         */
        override fun getPageTitle(position: Int): CharSequence? = null
    }

    override fun getTabs(): List<NewTab> {
        // The !! throws if the provider returns no discover fragment. The result is one tab with
        // an empty title and the discover icon.
        val discoverFragment = ReactDialogSDK.provider.createDiscoverFragment()!!
        return listOf(NewTab("", discoverFragment, R.drawable.ic_discover))
    }
}
