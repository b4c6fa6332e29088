/*
 * Named typefaces for text. title is the same as medium, which is looked up by family name on each
 * call.
 */
package im.dlg.sdk.util

import android.graphics.Typeface

object Fonts {

    fun regular(): Typeface = Typeface.DEFAULT

    fun medium(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    fun bold(): Typeface = Typeface.DEFAULT_BOLD

    fun title(): Typeface = medium()
}
