package im.dlg.ui.elegant.animation

import android.view.View
import android.view.ViewGroup

object TabLayoutAnimator {

    fun expand(v: View) {
        // The raw MATCH_PARENT and WRAP_CONTENT constants are passed as measure specs here.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val targetHeight = v.measuredHeight

        // Height starts at zero so the view grows from nothing once made visible.
        v.layoutParams.height = 0
        v.visibility = View.VISIBLE
        val animation = ExpandAnimation(v, targetHeight)
        // Duration scales with height: one millisecond per dp
        animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
    }

    fun collapse(v: View) {
        // Uses the last measured height, so the view must have been laid out before collapsing.
        val initialHeight = v.measuredHeight

        val animation = CollapseAnimation(v, initialHeight)
        // Same one-millisecond-per-dp rule as expand: 240 px at density 2 gives 120 ms.
        animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
    }
}
