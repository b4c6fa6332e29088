/*
 * Shrinks a view's layout height from initialHeight toward zero as interpolated time advances. At
 * the final frame it sets the view to GONE rather than leaving it at zero height. willChangeBounds
 * reports that the view's bounds change during the animation.
 */
package im.dlg.ui.elegant.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

internal class CollapseAnimation(
    private val view: View,
    private val initialHeight: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            // Shrinks linearly: 200 px at a time of 0.25 gives 150 px.
            view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
