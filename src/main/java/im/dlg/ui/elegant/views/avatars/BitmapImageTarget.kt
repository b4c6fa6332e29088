/*
 * Glide target that puts a decoded bitmap straight into its ImageView; AvatarView overrides it to
 * round images.
 */
package im.dlg.ui.elegant.views.avatars

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

open class BitmapImageTarget(imageView: ImageView) : ImageViewTarget<Bitmap>(imageView) {

    override fun setResource(resource: Bitmap?) {
        view.setImageBitmap(resource)
    }

}
