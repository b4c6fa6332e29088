package im.dlg.sdk.util.images.decoding

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * The decoder may round a sample size down to a power of two, e.g. 3 as 2.
 */
object ImageDecoder {

    /**
     * The image's bitmap at 1/sampleSize of its width and height; null when the bytes are not an
     * image.
     */
    fun decode(bytes: ByteArray, sampleSize: Int): Bitmap? =
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sampleSize })
}
