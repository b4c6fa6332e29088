/*
 * Draws a horizontal rule through the vertical middle of the view with a text label centered on
 * it, leaving a gap of dist on each side of the label. Every constructor configures the shared
 * Paint through setupPaint. setText measures the label bounds that onDraw uses for centering;
 * until then the bounds are empty and the lines meet around the center.
 */
package im.dlg.ui.elegant.views

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import im.dlg.sdk.util.DensityUtils

class TextDivider : View {

    constructor(context: Context) : super(context) {
        // Property initializers run before this body, so paint already exists when setupPaint uses
        // it.
        fontMetrics = setupPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        fontMetrics = setupPaint()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        fontMetrics = setupPaint()
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleResource: Int) : super(context, attrs, defStyle, defStyleResource) {
        fontMetrics = setupPaint()
    }

    private val paint = Paint()
    private val bounds = Rect()
    private val fontMetrics: Paint.FontMetrics

    private var text: String = ""

    private var dist: Int = DensityUtils.dp(16f)

    private fun setupPaint(): Paint.FontMetrics {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.textAlign = Paint.Align.LEFT
        // 16 sp converted to pixels for this display.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
        // The line thickness is 1 dp.
        paint.strokeWidth = DensityUtils.dp(1f).toFloat()
        paint.style = Paint.Style.FILL

        return paint.fontMetrics
    }

    fun getText(): String {
        return text
    }

    fun setText(value: String) {
        text = value
        updateTextBounds()
        postInvalidate()
    }

    fun getDist(): Int {
        return dist
    }

    fun setDist(value: Int) {
        dist = value
        postInvalidate()
    }

    fun getColor(): Int {
        return paint.color
    }

    fun setColor(value: Int) {
        // No invalidate here, so a new color shows on the next redraw.
        paint.color = value
    }

    private fun updateTextBounds() {
        paint.getTextBounds(text, 0, text.length, bounds)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val widthF = width.toFloat()
        val heightF = height.toFloat()

        val textStartX = (widthF - bounds.width()) / 2
        val textEndX = (widthF + bounds.width()) / 2
        // Puts the baseline below the middle by 0.4 of the measured text height. A 48 px view with
        // 20 px text gives a baseline at 32.
        val textStartY = (heightF + bounds.height() * 0.8f) / 2

        // Example: width 300, text width 100 and dist 16 place the text from 100 to 200. The left
        // line ends at 84, and the right line starts at 216.
        val lineStartX = textStartX - dist
        val lineEndX = textEndX + dist

        // Horizontal padding trims the outer ends of both lines. Vertical padding is not used.
        canvas.drawLine(paddingLeft.toFloat(), heightF / 2, lineStartX, heightF / 2, paint)
        canvas.drawLine(lineEndX, heightF / 2, widthF - paddingRight, heightF / 2, paint)

        canvas.drawText(text, textStartX, textStartY, paint)
    }
}
