/*
 * Two small Android helpers: one writes a debug log line, the other hides the soft keyboard in an
 * activity.
 */
package im.dlg.sdk.util

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.inputmethod.InputMethodManager

fun <T> log(`object`: T, tag: String, text: String) {
    Log.d(tag, text)
}

fun hideKeyboard(activity: Activity) {
    val inputManager: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hiding needs the focused view's window token, so nothing happens when no view has focus.
    if (inputManager.isActive && activity.currentFocus != null) {
        inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
    }
}
