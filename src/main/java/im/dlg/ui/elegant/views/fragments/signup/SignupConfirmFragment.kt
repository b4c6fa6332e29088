/*
 * Second sign-up step: the typed code, trimmed, goes to the messenger's code check. On success the
 * main screen opens and the hosting activity finishes; on refusal the server's message shows in
 * the error field. A resend asks for a new code and clears that field once the request succeeds.
 * Every callback is posted to the main thread before it touches a view.
 */
package im.dlg.ui.elegant.views.fragments.signup

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import im.dlg.core.viewmodel.ResponseHandle
import im.dlg.runtime.MainThread
import im.dlg.sdk.controllers.activity.DialogMainActivity
import im.dlg.sdk.util.AppServices
import im.dlg.ui.elegant.R

/**
 * Sign-up, second step: the code sent to the phone signs the user in and opens the main screen;
 * a refused code shows the server's error.
 */
class SignupConfirmFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val res = inflater.inflate(R.layout.fragment_signup_confirm, container, false)
        val code = res.findViewById<EditText>(R.id.code)!!
        val error = res.findViewById<TextView>(R.id.error)!!
        res.findViewById<View>(R.id.confirm)!!.setOnClickListener {
            // Surrounding whitespace is dropped before the check, so spaces pasted with the code
            // do not reach the server.
            AppServices.messenger().validateCode(code.text.toString().trim()).start(object : ResponseHandle<Int> {
                override fun onResult(result: Int) = MainThread.post {
                    startActivity(Intent(activity, DialogMainActivity::class.java))
                    // Finishing the host takes the sign-in screen off the back stack, so Back from
                    // the main screen does not return to it.
                    activity.finish()
                }

                override fun onError(e: Exception) = MainThread.post { error.text = e.message }
            })
        }
        res.findViewById<View>(R.id.resend_code)!!.setOnClickListener {
            AppServices.messenger().resendCode().start(object : ResponseHandle<String> {
                override fun onResult(result: String) = MainThread.post { error.text = null }

                override fun onError(e: Exception) = MainThread.post { error.text = e.message }
            })
        }
        return res
    }
}
