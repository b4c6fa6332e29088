/*
 * Decodes image bytes at full size. A failed decode becomes an ImageLoadException carrying the
 * byte count.
 */
package im.dlg.sdk.util.images.loading

import android.graphics.Bitmap
import im.dlg.sdk.util.images.common.ImageLoadException
import im.dlg.sdk.util.images.decoding.ImageDecoder

object ImageLoader {

    fun loadBitmap(bytes: ByteArray): Bitmap =
        ImageDecoder.decode(bytes, 1) ?: throw ImageLoadException("Not an image (${bytes.size} bytes)")
}
