/*
 * A Fresco postprocessor that recolours a decoded image with a single tint colour, and gives each
 * source and colour pair its own cache entry.
 */
package im.dlg.sdk.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.request.BasePostprocessor

class TintPostprocessor constructor(private val tintColor: Int, private val sourceUri: Uri) : BasePostprocessor() {

    override fun process(destBitmap: Bitmap, sourceBitmap: Bitmap) {
        val paint = Paint()
        // SRC_IN keeps the source pixel's alpha but takes the tint's colour, so the shape stays
        // and only its colour changes.
        paint.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        val canvas = Canvas(destBitmap)
        canvas.drawBitmap(sourceBitmap, 0f, 0f, paint)
    }

    override fun getPostprocessorCacheKey(): CacheKey? {
        // The key joins URI and colour, so the same image tinted two ways is cached twice rather
        // than sharing one entry.
        return SimpleCacheKey(sourceUri.toString() + ":" + tintColor)
    }

}
