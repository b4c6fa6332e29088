/*
 * Grows a view's layout height from zero toward targetHeight in step with interpolated time: a
 * target of 200 px at 0.5 gives 100 px. The last frame sets WRAP_CONTENT, so later content changes
 * still resize the view.
 */
package im.dlg.ui.elegant.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

internal class ExpandAnimation(
    private val view: View,
    private val targetHeight: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        view.layoutParams.height = if (interpolatedTime == 1f)
            ViewGroup.LayoutParams.WRAP_CONTENT
        else
            (targetHeight * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
