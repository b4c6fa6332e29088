package im.dlg.sdk.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import im.dlg.sdk.util.DrawableTint

/**
 * The source drawable painted in one colour.
 */
class TintedDrawable(source: Drawable, color: Int) : LayerDrawable(arrayOf(DrawableTint.tint(source, color)))
