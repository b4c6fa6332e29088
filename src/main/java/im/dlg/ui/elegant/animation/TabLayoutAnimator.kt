package im.dlg.ui.elegant.animation

import android.view.View

object TabLayoutAnimator {

    fun expand(v: View) {
        // Measured as MATCH_PARENT wide and WRAP_CONTENT high: the parent's width, any height.
        v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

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
