package im.dlg.sdk.util

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

/**
 * mutate() keeps the colour filter from spreading to other drawables loaded from the same
 * resource.
 */
object DrawableTint {

    /**
     * Paints the drawable itself in the colour (callers keep using the one they passed) and
     * returns it.
     */
    fun tint(drawable: Drawable, color: Int): Drawable =
        drawable.mutate().apply { setColorFilter(color, PorterDuff.Mode.SRC_IN) }
}
