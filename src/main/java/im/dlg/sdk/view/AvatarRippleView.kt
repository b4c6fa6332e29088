/*
 * Draws an avatar shrunk into the middle of the view, surrounded by translucent white circles that
 * pulse outward while the view is attached to a window. updateWaves rebuilds the circle list from
 * the three public settings and restarts the animations if attached, while the attach and detach
 * callbacks start and cancel them. One ObjectAnimator per circle drives its radius through
 * RippleRadiusProperty, which invalidates the view so onDraw paints the circles and then the
 * scaled avatar on top.
 */
package im.dlg.sdk.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.facebook.drawee.generic.GenericDraweeHierarchy
import im.dlg.sdk.R
import im.dlg.sdk.util.PhaseInterpolator
import im.dlg.sdk.view.avatar.AvatarView

/**
 * View that shows ripple effect around actual avatar.
 */
class AvatarRippleView : AvatarView {

    /**
     * Empty until updateWaves runs; the two constructors without attributes leave it empty until a
     * setting changes.
     */
    private var waves = arrayOfNulls<Wave>(0)
    private var animatorSet = AnimatorSet()
    /**
     * True between attach and detach; tells updateWaves whether running animations must be
     * cancelled and restarted.
     */
    private var attached: Boolean = false

    var numberOfWaves = DEFAULT_NUMBER_OF_WAVES
        get
        set(value) {
            if (value != field) {
                field = value
                updateWaves()
            }
        }

    var avatarSizePercent = DEFAULT_AVATAR_SIZE_PERCENT
        set(value) {
            if (value != field) {
                field = value
                updateWaves()
            }
        }

    var rippleSizePercent = DEFAULT_RIPPLE_SIZE_PERCENT
        set(value) {
            if (value != field) {
                field = value
                updateWaves()
            }
        }

    private val radiusProperty = RippleRadiusProperty(this, Float::class.java, "radius")

    constructor(context: Context) : super(context)

    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarRippleView, defStyleAttr, 0)

        avatarSizePercent = typedArray.getFloat(
                R.styleable.AvatarRippleView_avatarSizePercent,
                DEFAULT_AVATAR_SIZE_PERCENT)

        rippleSizePercent = typedArray.getFloat(
                R.styleable.AvatarRippleView_rippleSizePercent,
                DEFAULT_RIPPLE_SIZE_PERCENT)

        numberOfWaves = typedArray.getInteger(
                R.styleable.AvatarRippleView_numberOfWaves,
                DEFAULT_NUMBER_OF_WAVES)

        // Needed because each setter above skips the rebuild when the value read equals its
        // default, which would leave waves empty.
        updateWaves()

        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimations()
        attached = false
    }

    override fun onDraw(canvas: Canvas) {
        for (wave in waves) {
            wave!!.draw(canvas)
        }
        // Offset to center avatar.
        val top = ((1 - avatarSizePercent) * height / 2)
        // With the default 0.5 in a 200 by 200 view, both offsets are 50 and the avatar fills the
        // middle 100 by 100.
        val left = ((1 - avatarSizePercent) * width / 2)
        canvas.save()
        canvas.translate(left, top)
        canvas.scale(avatarSizePercent, avatarSizePercent)
        super.onDraw(canvas)
        canvas.restore()
    }

    private fun startAnimations() {
        if (waves.isNotEmpty()) {

            // List of animations.
            val delta = RIPPLE_SCALE / rippleSizePercent
            val animators = arrayOfNulls<Animator>(waves.size)

            for (i in waves.indices) {
                // Each wave animates from its current radius to radius times 0.94 /
                // rippleSizePercent; with defaults that is 1.175, so the innermost wave goes from
                // 0.26 to about 0.306.
                animators[i] = ObjectAnimator.ofFloat(waves[i], radiusProperty, waves[i]!!.radius * delta)
            }

            // Configure animations.
            for (i in animators.indices) {
                (animators[i] as ObjectAnimator).interpolator = PhaseInterpolator(-i * 2f / waves.size)
                (animators[i] as ObjectAnimator).repeatCount = ObjectAnimator.INFINITE
                (animators[i] as ObjectAnimator).duration = ANIMATION_DURATION
            }

            // Start animations.
            animatorSet = AnimatorSet()
            // Each animator was given its own phase argument (0, -0.67 and -1.33 for three waves)
            // and repeats forever every 1.9 seconds; a fresh set replaces the old one each time.
            animatorSet.playTogether(*animators)
            animatorSet.start()
        }
    }

    private fun cancelAnimations() {
        // Only the most recently started set is cancelled, since startAnimations replaces
        // animatorSet each time.
        animatorSet.cancel()
    }

    private fun updateWaves() {
        // Running animators still point at the old Wave objects, so they are stopped before the
        // array is replaced.
        if (attached) {
            cancelAnimations()
        }

        if (numberOfWaves > 0) {
            // Initialise all waves.
            val minRadius = (avatarSizePercent + RIPPLE_AVATAR_OFFCLIP) / 2
            val maxRadius = (rippleSizePercent + RIPPLE_AVATAR_OFFCLIP) / 2
            val step = (maxRadius - minRadius) / numberOfWaves

            val minAlpha = BASE_ALPHA
            val maxAlpha = MAX_ALPHA
            // Integer division: with defaults (90 - 40) / 3 is 16.
            val alphaStep = (maxAlpha - minAlpha) / numberOfWaves

            waves = arrayOfNulls(numberOfWaves)
            for (i in 0..numberOfWaves - 1)
                // Each wave is one step more opaque than the one inside it: 56, 72 and 88 with the
                // defaults.
                waves[i] = Wave(minRadius + i * step, Color.argb(minAlpha + (i + 1) * alphaStep, 0xff, 0xff, 0xff))
        } else {
            // A count of zero or less leaves no waves, and startAnimations then does nothing.
            waves = arrayOfNulls(0)
        }

        // When detached, onAttachedToWindow starts the animations later instead.
        if (attached && numberOfWaves > 0) {
            startAnimations()
        }
    }

    /**
     * One circle centred on the canvas, with its radius a fraction of the canvas's shorter side;
     * the animator changes that radius.
     */
    inner class Wave internal constructor(var radius: Float, color: Int) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            paint.color = color
        }

        override fun draw(canvas: Canvas) {
            canvas.drawCircle(
                    canvas.width / 2f,
                    canvas.height / 2f,
                    radius * Math.min(canvas.width, canvas.height),
                    paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter) {
            paint.colorFilter = colorFilter
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }
    }

    companion object {

        private val DEFAULT_AVATAR_SIZE_PERCENT = 0.5f
        private val DEFAULT_RIPPLE_SIZE_PERCENT = 0.8f
        private val DEFAULT_NUMBER_OF_WAVES = 3

        private val RIPPLE_SCALE = 0.94f
        private const val RIPPLE_AVATAR_OFFCLIP = 0.02f

        private val BASE_ALPHA = 40
        private val MAX_ALPHA = 90

        private val ANIMATION_DURATION = 1900L
    }
}
