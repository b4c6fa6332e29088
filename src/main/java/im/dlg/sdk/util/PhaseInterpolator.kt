package im.dlg.sdk.util

import android.animation.TimeInterpolator

/**
 * Linear time shifted by a phase (in cycles), so that animators of one duration run out of step.
 */
class PhaseInterpolator(private val phase: Float) : TimeInterpolator {

    override fun getInterpolation(input: Float): Float {
        // Kotlin's % keeps the sign of the dividend, so a negative phase can give a negative
        // value, which is shifted into [0, 1). For input 0.2 and phase -0.5: -0.3, then 0.7.
        val value = (input + phase) % 1f
        return if (value < 0) value + 1 else value
    }
}
