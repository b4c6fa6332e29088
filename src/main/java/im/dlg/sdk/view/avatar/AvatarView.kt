package im.dlg.sdk.view.avatar

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.BasePostprocessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import im.dlg.core.entity.AvatarFile
import im.dlg.core.viewmodel.FileCallback
import im.dlg.runtime.files.FileReference
import im.dlg.sdk.util.AppServices
import java.io.File

/**
 * A round avatar picture, loaded through Fresco; a hierarchy given in code or XML is kept as it
 * is. Bound to an avatar, it shows the picture once downloaded, until then the name's initials.
 */
open class AvatarView : SimpleDraweeView {

    private var textSize = 18f
    private var postprocessor: BasePostprocessor? = null

    /**
     * A hierarchy built here starts square, so it is made round.
     */
    constructor(context: Context) : super(context) {
        hierarchy.roundingParams = RoundingParams.asCircle()
    }

    /**
     * The given hierarchy is kept as it is, with no rounding added.
     */
    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        hierarchy.roundingParams = RoundingParams.asCircle()
    }

    /**
     * The view's side in pixels and the initials' size in sp.
     */
    fun init(sizePx: Int, textSizeSp: Float) {
        // Without layout params (not yet in a parent) the size is not applied.
        layoutParams?.let {
            it.width = sizePx
            it.height = sizePx
        }
        // The text size applies only to avatars bound after this call.
        textSize = textSizeSp
    }

    /**
     * The pictures bound from now on are drawn through the postprocessor.
     */
    fun setPostprocessor(postprocessor: BasePostprocessor) {
        this.postprocessor = postprocessor
    }

    fun bind(avatar: AvatarFile?, name: String?, id: Int) {
        // The initials go in first, so they show while there is no picture or while it downloads.
        // The old controller is cleared so a reused view drops its previous picture.
        hierarchy.setPlaceholderImage(AvatarDrawable(name ?: "", id, textSize, context))
        controller = null
        // Without a picture location, only the initials remain.
        val location = avatar?.image?.fileReference ?: return
        AppServices.messenger().bindFile(location, true, object : FileCallback {
            override fun onNotDownloaded() {}

            override fun onProgress(progress: Float) {}

            override fun onDownloaded(reference: FileReference) {
                // setOldController lets Fresco reuse the current controller. The postprocessor is
                // read when the file arrives, not when bind was called.
                controller = Fresco.newDraweeControllerBuilder().setOldController(controller)
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(reference.descriptor)))
                                .setPostprocessor(postprocessor).build())
                        .build()
            }
        })
    }
}
