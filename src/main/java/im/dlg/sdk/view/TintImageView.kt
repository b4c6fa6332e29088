/*
 * Keeps the last resource and tint, and rebuilds the image from both whenever either one changes,
 * so they can be set in any order.
 */
package im.dlg.sdk.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.ImageView

/**
 * An image resource shown in the tint colour.
 */
class TintImageView(context: Context) : ImageView(context) {

    private var resource = 0
    private var tint = 0

    fun setResource(res: Int) {
        resource = res
        show()
    }

    fun setTint(color: Int) {
        tint = color
        show()
    }

    private fun show() {
        // A resource of 0 means none has been set yet, and nothing is drawn. Each rebuild loads a
        // fresh drawable from the resource.
        if (resource != 0) {
            setImageDrawable(TintedDrawable(ContextCompat.getDrawable(context, resource), tint))
        }
    }
}
