/*
 * Configures the messaging SDK at startup and supplies the app's own UI through MegapolisDelegate.
 * setupSdk creates reactApp first, because the delegate builds its three tabs as React fragments
 * from it. It then sets the endpoints, feature flags, version and crash reporting. The delegate
 * adds two menu rows whose runnables open a bot conversation or start a phone call. It also asks
 * for fine location and starts TrackerService once that permission is granted.
 */
package im.educom.megapolis

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import im.dlg.core.entity.Peer
import im.dlg.core.viewmodel.ResponseHandle
import im.dlg.runtime.locale.LocaleProvider
import im.dlg.sdk.BaseApplication
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.tabs.NewTab
import im.dlg.sdk.util.PermissionUtils
import im.dlg.sdk.util.RecyclerListRow
import im.dlg.ui.elegant.ElegantModule
import im.educom.megapolis.location.TrackerService
import im.educom.megapolis.react.ReactApp
import io.fabric.sdk.android.Fabric

class Application : BaseApplication() {

    /**
     * Set in setupSdk; if getTabs reads it before that, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reactApp: ReactApp

    override fun setupSdk() {
        reactApp = ReactApp(this)
        val dialog = DialogSDK.get()
        dialog.setAppTitle("Megapolis")
        dialog.setApiEndpoint("https://app-server.example/")
        dialog.setFileEndpoint("https://app-server.example/")
        dialog.setPushEndpoint("https://push-gateway.example/")
        dialog.setFilesPostfix(" ")
        dialog.setMessageDelegate(MegapolisDelegate())
        dialog.setSupportCall(true)

        // Turns on the config's support flags for outgoing, groups, contacts, native contacts and
        // invites.
        dialog.setConfig(DialogSDK.Config.Builder()
                .setSupportOutgoingEnabled(true)
                .setSupportGroupsEnabled(true)
                .setSupportContactsEnabled(true)
                .setSupportNativeContactsEnabled(true)
                .setSupportInvitesEnabled(true)
                .build())
        dialog.setSupportLogOut(false)
        dialog.style.colors = null
        dialog.setVersion("1.0")

        // Enable Crashlytics
        val crashlytics = Crashlytics.Builder()
                .core(CrashlyticsCore.Builder().disabled(false).build())
                .build()
        Fabric.with(this, crashlytics)
    }

    /**
     * Declared inner so it can reach reactApp and start services through the enclosing
     * Application.
     */
    inner class MegapolisDelegate : ElegantModule() {

        override fun getMenuItems(context: Context): ArrayList<RecyclerListRow> {
            val res = ArrayList<RecyclerListRow>()

            val accentColor = DialogSDK.get().style.primaryColor
            // Both rows use the primary color as their accent, and each gets a runnable bound to
            // the context passed in here.
            res.add(RecyclerListRow(getString(R.string.bot_helper), accentColor, true, false, BotHelperRunnable(context), R.drawable.ic_bot_helper, true, accentColor))
            res.add(RecyclerListRow(getString(R.string.call_center), accentColor, true, false, CallCenterRunnable(context), R.drawable.ic_headset, true, accentColor))
            return res
        }

        override fun getTabs(): List<NewTab> {
            val bundle = Bundle()
            // Every tab's fragment gets this same bundle, which carries the current locale under
            // "locale".
            bundle.putString("locale", LocaleProvider().locale)
            return listOf<NewTab>(
                    NewTab(resources.getString(R.string.main_bar_discover), reactApp.createFragment("MegapolisExplore", bundle), R.drawable.ic_discover),
                    NewTab(resources.getString(R.string.main_bar_schedule), reactApp.createFragment("MegapolisSchedule", bundle), R.drawable.ic_list),
                    NewTab(resources.getString(R.string.main_bar_sights), reactApp.createFragment("MegapolisSights", bundle), R.drawable.ic_showplace)
            )
        }

        override fun getPermissions(): List<String> {
            val permissions = ArrayList<String>()
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            return permissions
        }

        /**
         * Only the first fine-location entry counts. The grant is checked with PermissionUtils
         * instead of grantResults, TrackerService starts if location is granted, and the method
         * returns in either case.
         */
        override fun onRequestPermissionsResult(activity: Activity, permissions: Array<String>, grantResults: IntArray) {
            for (permission in permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION == permission) {
                    if (PermissionUtils.isLocationGranted(activity)) {
                        this@Application.startService(Intent(activity, TrackerService::class.java))
                    }
                    return
                }
            }
        }

    }

    private class BotHelperRunnable(private val context: Context) : Runnable {
        override fun run() {
            // Looks up the bot by its short name, then opens a conversation with the peer it
            // finds, using the stored context.
            DialogSDK.get().messenger.findPeerByShortname("megapolisbot").start(object : ResponseHandle<Peer> {
                override fun onResult(res: Peer) {
                    context.startActivity(ConversationIntents.createIntent(res, true, context))
                }

                override fun onError(e: Exception) {

                }
            })
        }
    }

    private class CallCenterRunnable(private val context: Context) : Runnable {
        override fun run() {
            // Starts a phone call intent for a fixed number through the stored context.
            context.startActivity(ConversationIntents.phoneCallIntent(79996314857L))
        }
    }

}
