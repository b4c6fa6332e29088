/*
 * Converts dp to pixels and reads the screen size from the system display metrics.
 */
package im.dlg.sdk.util

import android.content.res.Resources

/**
 * Sizes in the screen's pixels.
 */
object DensityUtils {

    /**
     * Rounds to the nearest pixel: 1.5dp at density 2.0 gives 3.
     */
    fun dp(dp: Float): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
