package im.dlg.ui.elegant.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

internal class CollapseAnimation(
    private val view: View,
    private val initialHeight: Int
) : Animation() {

    override fun applyTransformation(f: Float, t: Transformation) {
        // The final frame hides the view instead of setting height 0; its layout height stays at
        // the last partial value.
        if (f == 1f) {
            view.visibility = View.GONE
        } else {
            // Shrinks linearly: 200 px at f 0.25 gives 150 px.
            view.layoutParams.height = initialHeight - (initialHeight * f).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
