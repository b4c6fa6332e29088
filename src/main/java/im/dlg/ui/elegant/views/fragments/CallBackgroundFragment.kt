/*
 * Builds the full-screen background for a call screen: the avatar image behind the call UI is run
 * through a Fresco postprocessor before display. The postprocessor makes a bitmap sized to the
 * screen, halving it when the longer side exceeds 1280. It crops the centre of the source to the
 * screen's aspect ratio and draws it desaturated through ShapeDrawer with two circle configs. It
 * then paints the call gradient over the result. The same gradient drawable is also set as the
 * fragment view's own background.
 */
package im.dlg.ui.elegant.views.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.request.BasePostprocessor
import im.dlg.sdk.controllers.calls.BaseCallFragment2
import im.dlg.sdk.util.DensityUtils
import im.dlg.ui.elegant.R
import im.dlg.ui.elegant.extensions.ResourceUtils
import io.canvas.effects.ShapeConfig
import io.canvas.effects.ShapeDrawer
import kotlin.math.max
import kotlin.math.min

class CallBackgroundFragment : BaseCallFragment2() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState) as FrameLayout

        // backgroundAvatarView comes from the base class; the postprocessor holds the activity as
        // its Context to load the gradient drawable later.
        backgroundAvatarView.setPostprocessor(GrayscaleCirclePostprocessor(activity))
        view.setBackgroundResource(R.drawable.background_gradient_call)

        return view
    }

    private class GrayscaleCirclePostprocessor(private val context: Context) : BasePostprocessor() {

        override fun getName(): String = javaClass.name

        override fun process(sourceBitmap: Bitmap, bitmapFactory: PlatformBitmapFactory): CloseableReference<Bitmap> {
            var w = DensityUtils.screenWidth()
            var h = DensityUtils.screenHeight()
            // Ratio is short side over long side and is taken before any halving. For example,
            // 1080x1920 gives 0.5625.
            val ratio = min(w, h).toDouble() / max(w, h).toDouble()

            // Continuing the example, 1920 > 1280 gives a 540x960 output, which keeps the same
            // ratio.
            if (max(w, h) > 1280) {
                w /= 2
                h /= 2
            }

            val ref = bitmapFactory.createBitmap(w, h)

            return try {
                val bitmap = ref.get()

                val targetRect = Rect(0, 0, bitmap.width, bitmap.height)

                // Centered crop of the source matching the screen's aspect ratio
                val sourceRect =
                    if (h > w) {
                        // With a portrait screen and an 800x800 source, cropWidth = 450 and the
                        // rect is (175, 0, 625, 800).
                        val cropWidth = (sourceBitmap.width * ratio).toInt()
                        Rect((sourceBitmap.width - cropWidth) / 2, 0,(sourceBitmap.width + cropWidth) / 2, sourceBitmap.height)
                    } else {
                        val cropHeight = (sourceBitmap.height * ratio).toInt()
                        Rect(0, (sourceBitmap.height - cropHeight) / 2, sourceBitmap.width, (sourceBitmap.height + cropHeight) / 2)
                    }

                val paint: Paint = Paint().also {
                    it.isAntiAlias = true
                    it.isDither = true
                    it.isFilterBitmap = true
                }

                val desaturateMatrix = ColorMatrix()
                // Saturation 0 turns every drawn pixel grey.
                desaturateMatrix.setSaturation(0f)
                paint.colorFilter = ColorMatrixColorFilter(desaturateMatrix)

                with(Canvas(bitmap)) {
                    ShapeDrawer.draw(sourceBitmap, sourceRect, this, targetRect, paint,
                        ShapeConfig.Builder(ShapeConfig.Shape.Circle).scale(2f).build(),
                        ShapeConfig.Builder(ShapeConfig.Shape.Circle).scale(2f).alpha(0.75f).intensity(1f).build())


                    val drawable = ResourceUtils.getDrawable(context, R.drawable.background_gradient_call)
                    // The bounds are w by h, the same size as the output bitmap, so the gradient
                    // covers the whole image drawn beneath it.
                    drawable.setBounds(0, 0,w,h)
                    drawable.draw(this)
                }

                // The caller gets its own clone of the reference, and the finally block releases
                // the local one. This leaves the returned clone as the only holder of the bitmap.
                CloseableReference.cloneOrNull(ref)!!
            } finally {
                CloseableReference.closeSafely(ref)
            }
        }
    }
}
