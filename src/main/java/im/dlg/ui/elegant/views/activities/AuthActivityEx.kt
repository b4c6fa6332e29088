package im.dlg.ui.elegant.views.activities

import android.os.Bundle
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.controllers.activity.BaseActivity

/**
 * The sign-in screen: hosts the UI module's sign-up fragment, which leads on to its confirm
 * fragment and then the main screen.
 */
class AuthActivityEx : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            DialogSDK.get().messageDelegate.createSignupFragment()?.let {
                supportFragmentManager.beginTransaction().add(android.R.id.content, it).commit()
            }
        }
    }
}
