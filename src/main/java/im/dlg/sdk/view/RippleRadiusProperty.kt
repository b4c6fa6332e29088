/*
 * Lets ObjectAnimator read and write a Wave's radius by property name; each write asks the owning
 * view to redraw through postInvalidate, which can be called off the UI thread.
 */
package im.dlg.sdk.view

import android.util.Property

class RippleRadiusProperty internal constructor(private val view: AvatarRippleView, type: Class<Float>, name: String) : Property<AvatarRippleView.Wave, Float>(type, name) {

    override operator fun get(wave: AvatarRippleView.Wave): Float {
        return getRadius(wave)
    }

    override operator fun set(wave: AvatarRippleView.Wave, value: Float) {
        setRadius(wave, value)
    }

    fun getRadius(wave: AvatarRippleView.Wave): Float {
        return wave.radius
    }

    fun setRadius(wave: AvatarRippleView.Wave, radius: Float) {
        wave.radius = radius
        view.postInvalidate()
    }
}
