/*
 * Checks whether the activity already holds record-audio, camera or fine-location permission, and
 * reads a permission request's results. allGranted treats an empty result array as not granted.
 * isLocationGranted has no @JvmStatic, so Java code reaches it through INSTANCE.
 */
package im.dlg.sdk.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

object PermissionUtils {

    @JvmStatic
    fun hasRecordAudioPermission(activity: Activity) = granted(activity, Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun hasCameraPermission(activity: Activity) = granted(activity, Manifest.permission.CAMERA)

    fun isLocationGranted(activity: Activity) = granted(activity, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The answer of a permission request: true when every permission asked was granted.
     */
    @JvmStatic
    fun allGranted(grantResults: IntArray) =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /**
     * Any result other than PERMISSION_GRANTED, including a denial, counts as not granted.
     */
    private fun granted(activity: Activity, permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
}
