package im.dlg.sdk.view.avatar

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A round avatar picture, loaded through Fresco; a given hierarchy is kept as it is.
 */
open class AvatarView : SimpleDraweeView {

    constructor(context: Context) : super(context) {
        hierarchy.roundingParams = RoundingParams.asCircle()
    }

    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        hierarchy.roundingParams = RoundingParams.asCircle()
    }
}
