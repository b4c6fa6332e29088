/*
 * Draws a placeholder avatar: a filled circle sized to the smaller side of its bounds, with
 * centred upper-case text on top. The text, colours and text size are all fixed at construction.
 * Alpha changes both paints, but a colour filter changes only the circle.
 */
package im.dlg.sdk.view.avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.TypedValue
import im.dlg.sdk.AvatarColors

/**
 * An avatar without a picture: a circle in the id's colour with the title's initials, or its first
 * letters when letters is set (a file's extension), in white; textSize is in sp.
 */
class AvatarDrawable @JvmOverloads constructor(title: String, id: Int, textSize: Float, context: Context,
                                               letters: Int = 0) : Drawable() {

    /**
     * Without letters, takes the first character of each of the first two words: "ann lee smith"
     * gives "AL", and a blank title gives empty text over a plain circle. With letters 3,
     * "document" gives "DOC".
     */
    private val text = (if (letters > 0) title.take(letters)
            else title.split(' ').filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1) }).uppercase()
    private val circle = Paint(Paint.ANTI_ALIAS_FLAG)
    private val letter = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val colors = AvatarColors.getColors(context)
        // abs keeps the palette index non-negative for negative ids: id -7 with 5 colours picks
        // index 2.
        circle.color = colors[Math.abs(id) % colors.size]
        letter.color = Color.WHITE
        letter.textAlign = Paint.Align.CENTER
        // Converts sp to pixels, so the initials follow the user's font scale.
        letter.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.resources.displayMetrics)
    }

    override fun draw(canvas: Canvas) {
        val x = bounds.exactCenterX()
        val y = bounds.exactCenterY()
        canvas.drawCircle(x, y, Math.min(bounds.width(), bounds.height()) / 2f, circle)
        // Moves the baseline by half of ascent plus descent, where ascent is negative, to centre
        // the glyphs on y. With ascent -20 and descent 6, the baseline lands at y + 7.
        canvas.drawText(text, x, y - (letter.descent() + letter.ascent()) / 2, letter)
    }

    override fun setAlpha(alpha: Int) {
        circle.alpha = alpha
        letter.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circle.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
