/*
 * Shows a circular avatar for a dialog item. A bind picks the user and builds an AvatarDrawable
 * placeholder, and when the file differs from the one shown it asks the messenger to bind the
 * avatar file. Once the file is downloaded, Glide decodes it into a BitmapImageTarget whose
 * override sets a circular RoundedBitmapDrawable, stores the bitmap and calls onBitmapReady for
 * subclasses. A bind without an image detaches the download, clears Glide and shows the
 * placeholder. After normal drawing, any clipMask is painted with the shared CLEAR paint, which
 * punches a transparent hole.
 */
package im.dlg.ui.elegant.views.avatars

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import im.dlg.core.entity.AvatarFile
import im.dlg.core.entity.DialogItem
import im.dlg.core.entity.FileLocation
import im.dlg.core.entity.PeerType
import im.dlg.core.viewmodel.DownloadCallback
import im.dlg.core.viewmodel.DownloadTask
import im.dlg.core.viewmodel.User
import im.dlg.runtime.files.FileReference
import im.dlg.sdk.controllers.fragment.ValueBinder
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.view.avatar.AvatarDrawable

@Suppress("MemberVisibilityCanBePrivate")
open class AvatarView : ImageView {

    // Software layer so that the CLEAR paint of the clip mask erases pixels
    constructor(context: Context) : super(context) { setLayerType(LAYER_TYPE_SOFTWARE, null) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { setLayerType(LAYER_TYPE_SOFTWARE, null) }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) { setLayerType(LAYER_TYPE_SOFTWARE, null) }

    /**
     * Holds value bindings for subclasses; PresenceAvatarView binds presence through it and clears
     * it on each rebind.
     */
    val binder = ValueBinder()

    var placeholder: AvatarDrawable? = null
    var fileVM: DownloadTask? = null
    /**
     * File id of the image currently bound, or 0 after a bind without an image.
     */
    var currentId: Long = 0
    var user: User? = null

    val placeholderTextSize = 22f
    var resource: Bitmap? = null

    /**
     * Path erased from the drawn image in onDraw; null draws the image unmasked.
     */
    var clipMask: Path? = null

    companion object {
        // Erases whatever lies under the clip mask
        val clearPaint: Paint = Paint().apply {
            color = Color.BLACK
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    fun setRoundedImageView(input: Bitmap?) {
        val drawable = RoundedBitmapDrawableFactory.create(resources, input)
        drawable.isCircular = true
        setImageDrawable(drawable)
    }

    open fun onBitmapReady(bitmap: Bitmap?) {}

    fun bindItem(item: DialogItem) {
        bindItemImage(item, item.avatar)
    }

    fun bindItemImage(item: DialogItem, file: AvatarFile?) {
        // In a group the avatar belongs to the message sender, otherwise to the peer itself; the
        // placeholder still uses the peer id.
        val id = if (item.peer.peerType == PeerType.GROUP) item.senderId else item.peer.peerId
        user = AppServices.messenger().user(id)
        placeholder = AvatarDrawable(item.title, item.peer.peerId, placeholderTextSize, context)
        showFileImage(file, placeholder)
    }

    fun bindDialogItem(item: DialogItem) {
        // Unlike bindItemImage, this always resolves the peer, even for groups.
        user = AppServices.messenger().user(item.peer.peerId)
        placeholder = AvatarDrawable(item.title, item.peer.peerId, placeholderTextSize, context)
        showFileImage(item.avatar, placeholder)
    }

    fun showFileImage(file: AvatarFile?, placeholder: Drawable?) {
        val image = file?.image
        // Rebinding the file already shown does nothing: with currentId 7, a new image with id 7
        // keeps the current bitmap and download.
        if (image == null || image.fileReference.fileId != currentId) {
            // The earlier download is unbound, and with no image any running Glide request on this
            // view is cancelled, so a late result cannot overwrite the placeholder.
            fileVM?.detach()
            if (image == null) {
                Glide.clear(this)
                setImageDrawable(null)
            }
            if (image == null) {
                currentId = 0L
                setImageDrawable(placeholder)
            } else {
                currentId = image.fileReference.fileId
                val fileRef = image.fileReference
                // The returned task is kept so that the next rebind can detach it.
                fileVM = loadFileImage(fileRef, placeholder, object : BitmapImageTarget(this@AvatarView) {
                    override fun setResource(resource: Bitmap?) {
                        setRoundedImageView(resource)
                    }

                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        super.onResourceReady(resource, glideAnimation)
                        // The bitmap is stored before the hook runs, so subclasses can read it
                        // from the view.
                        this@AvatarView.resource = resource
                        onBitmapReady(resource)
                    }
                })
            }
        }
    }

    fun loadFileImage(
        fileReference: FileLocation,
        placeholder: Drawable?,
        target: BitmapImageTarget
    ): DownloadTask {
        return AppServices.messenger().bindFile(fileReference, true, object : DownloadCallback {
            override fun onNotDownloaded() {}

            override fun onProgress(progress: Float) {}

            override fun onDownloaded(reference: FileReference) {
                // The application context keeps the request independent of the hosting activity,
                // and RESULT caches the center-cropped bitmap rather than the source file.
                Glide.with(context.applicationContext)
                    .load(reference.descriptor)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(placeholder)
                    .into(target)
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mask is drawn after super so that the CLEAR paint erases the image just painted.
        clipMask?.let { canvas.drawPath(it, clearPaint) }
    }

}
