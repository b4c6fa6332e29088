/*
 * Shows a sticker fitted into the view. bind first clears the previous image and binding, then
 * binds the file through the messenger. On download it reads the file's bytes, measures the image
 * without decoding it, and decodes a subsampled bitmap close to the requested size.
 */
package im.dlg.sdk.view.emoji.stickers

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import im.dlg.core.entity.FileLocation
import im.dlg.core.viewmodel.DownloadCallback
import im.dlg.core.viewmodel.DownloadTask
import im.dlg.runtime.files.FileReference
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.images.decoding.ImageDecoder
import java.io.File

/**
 * A sticker's image: downloaded, then decoded to about size pixels a side and fitted in the view.
 */
class StickerView(context: Context) : ImageView(context) {

    private var task: DownloadTask? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun bind(image: FileLocation, size: Int) {
        // Clears the previous image and detaches its binding before binding the new one.
        release()
        task = AppServices.messenger().bindFile(image, true, object : DownloadCallback {
            override fun onProgress(progress: Float) {}

            override fun onDownloaded(reference: FileReference) {
                val bytes = File(reference.descriptor).readBytes()
                // inJustDecodeBounds fills only outWidth and outHeight and allocates no bitmap.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                // The sample size is the larger side divided by size, and at least 1. A 1024x512
                // sticker at size 256 gives 4, which decodes to 256x128. BitmapFactory rounds
                // other sample values down to a power of two.
                setImageBitmap(ImageDecoder.decode(bytes, Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / size)))
            }
        })
    }

    fun release() {
        task?.detach()
        task = null
        setImageDrawable(null)
    }
}
