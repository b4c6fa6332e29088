/*
 * A TextView whose four compound drawables are images managed by Fresco drawee holders. Callers
 * set a controller and bounds for each Position, then call applyCompoundDrawables or
 * setCompoundDrawableWithPadding to push the holders' drawables into the text view. The view's
 * attach and detach callbacks, temporary detaches included, are forwarded to all holders so they
 * start and release their images along with the view.
 */
package im.dlg.sdk.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.DraweeHolder
import com.facebook.drawee.view.MultiDraweeHolder

class DraweeTextView : TextView {

    private var holder: MultiDraweeHolder<GenericDraweeHierarchy>? = null
    /**
     * Guards against building the holders a second time if initHolders runs again.
     */
    private var initialized = false

    /**
     * value is both the holder index and the slot in setCompoundDrawables, which takes left, top,
     * right, bottom in that order.
     */
    enum class Position private constructor(val value: Int) {
        LEFT(0), TOP(1), RIGHT(2), BOTTOM(3)
    }

    constructor(context: Context) : super(context) {
        initHolders()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initHolders()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initHolders()
    }

    @TargetApi(21)
    constructor(context: Context
                , attrs: AttributeSet
                , defStyleAttr: Int
                , defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initHolders()
    }

    // one drawee holder per compound drawable position
    private fun initHolders() {
        if (!initialized) {
            initialized = true
            holder = MultiDraweeHolder()
            // One builder produces four separate hierarchies, each fading new images in over 200
            // ms. The loop count must match the four Position values.
            val builder = GenericDraweeHierarchyBuilder(resources)
                    .setFadeDuration(200)
            for (i in 0..3) {
                holder!!.add(DraweeHolder(builder.build()))
            }
        }
    }

    /**
     * Returns this so that calls for several positions can be chained. Bounds go on the top-level
     * drawable because setCompoundDrawables uses each drawable's existing bounds instead of
     * measuring it. The text view is not updated here, so applyCompoundDrawables must follow.
     */
    fun setDrawableController(position: Position
           , bounds: Rect
           , controller: DraweeController?): DraweeTextView {
        val drawee = holder!!.get(position.value)
        drawee.setController(controller)
        drawee.topLevelDrawable!!.bounds = bounds
        return this
    }

    fun applyCompoundDrawables() {
        // Every position passes its hierarchy's drawable, including positions that were never
        // given a controller.
        val compounds = arrayOfNulls<Drawable>(4)
        for (i in 0..3) {
            compounds[i] = holder!!.get(i).topLevelDrawable
        }
        setCompoundDrawables(compounds[0], compounds[1], compounds[2], compounds[3])
    }

    fun setCompoundDrawableWithPadding(padding: Int) {
        applyCompoundDrawables()
        // Drawables are applied before the padding is set, so both take effect together.
        compoundDrawablePadding = padding
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachDrawees()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachDrawees()
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        detachDrawees()
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        attachDrawees()
    }

    // Implementation
    private fun attachDrawees() {
        attachHolders()
    }

    private fun detachDrawees() {
        detachHolders()
    }

    private fun attachHolders() {
        holder!!.onAttach()
    }

    private fun detachHolders() {
        holder!!.onDetach()
    }
}
