/*
 * A view that is always exactly one dp high in pixels, filled with the divider colour.
 */
package im.dlg.sdk.view

import android.content.Context
import android.view.View
import im.dlg.sdk.R
import im.dlg.sdk.util.DensityUtils

/**
 * A 1dp line across its parent.
 */
class DividerView(context: Context) : View(context) {

    init {
        setBackgroundResource(R.color.divider)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize takes the spec's size for both AT_MOST and EXACTLY, so the line spans the
        // width the parent offers.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), DensityUtils.dp(1f))
    }
}
