/*
 * First sign-up step: the typed phone, trimmed, starts phone authentication. When the server
 * accepts it, this fragment is swapped for the confirm fragment that the SDK's message delegate
 * supplies. A refusal shows the server's message in the error field. Callbacks are posted to the
 * main thread before they touch the views.
 */
package im.dlg.ui.elegant.views.fragments.signup

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import im.dlg.core.viewmodel.ResponseHandle
import im.dlg.runtime.MainThread
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.util.AppServices
import im.dlg.ui.elegant.R

/**
 * Sign-up, first step: the phone the server sends the code to; then the module's confirm screen.
 */
class SignupFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val res = inflater.inflate(R.layout.fragment_signup, container, false)
        val phone = res.findViewById<EditText>(R.id.phone)!!
        val error = res.findViewById<TextView>(R.id.error)!!
        res.findViewById<View>(R.id.send_code)!!.setOnClickListener {
            AppServices.messenger().startPhoneAuth(phone.text.toString().trim()).start(object : ResponseHandle<String> {
                override fun onResult(result: String) = MainThread.post {
                    // An answer that comes back after the screen moved on is dropped
                    if (isAdded) {
                        DialogSDK.get().messageDelegate.createSignupConfirmFragment()?.let {
                            // The replacement goes into the container this fragment sits in, found
                            // by its id. commitNow applies it at once, and a null fragment from
                            // the delegate leaves this screen in place.
                            fragmentManager.beginTransaction().replace(id, it).commitNow()
                        }
                    }
                }

                override fun onError(e: Exception) = MainThread.post { error.text = e.message }
            })
        }
        return res
    }
}
