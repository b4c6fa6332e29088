/*
 * Exposes a native module named Megapolis to React Native JavaScript. It supplies the locale, app
 * name and app version as constants, plus two methods: one opens a conversation by shortname, the
 * other launches a URI. Both methods post their work to the main thread before touching the
 * current activity, and do nothing if no activity is attached.
 */
package im.educom.megapolis.react

import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import im.dlg.core.entity.Peer
import im.dlg.core.viewmodel.ResponseHandle
import im.dlg.runtime.Logger
import im.dlg.runtime.MainThread
import im.dlg.runtime.locale.LocaleProvider
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.controllers.ConversationIntents

class MegapolisReactModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "Megapolis"
    }

    override fun getConstants(): Map<String, Any>? {
        val sdk = DialogSDK.get()

        val locale = LocaleProvider().getLocale()

        // Falls back to "en" when the locale provider returns null.
        return mapOf(
                "locale" to (locale ?: "en"),
                "appName" to sdk.getAppName(),
                "appVersion" to sdk.getAppVersion()
        )
    }

    @ReactMethod
    fun openShortname(shortname: String) {
        MainThread.post(Runnable {
            // The peer lookup completes asynchronously, and a failed lookup is only logged under
            // the module name.
            DialogSDK.get().getMessenger().findPeerByShortname(shortname).start(object : ResponseHandle<Peer> {
                override fun onResult(peer: Peer) {
                    currentActivity?.startActivity(ConversationIntents.createIntent(peer, true, currentActivity))
                }

                override fun onError(e: Exception) {
                    Logger.error(name, e)
                }
            })
        })
    }

    @ReactMethod
    fun openURI(uri: String) {
        MainThread.post(Runnable {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(uri)

            currentActivity?.startActivity(intent)
        })
    }
}
