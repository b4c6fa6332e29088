/*
 * Adds an online indicator to AvatarView. After a bitmap arrives it observes the bound user's
 * presence, skipping bots, and while the status is ONLINE it sets clipMask to a circle near the
 * bottom-right corner and redraws. onDraw lets the parent draw and erase that circle first, then
 * paints the smaller status dot inside it, so the dot sits in a transparent ring. Any other status
 * clears both the mask and the dot.
 */
package im.dlg.ui.elegant.views.avatars

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import im.dlg.core.viewmodel.User
import im.dlg.core.viewmodel.UserPresence
import im.dlg.core.viewmodel.UserPresence.PresenceStatus
import im.dlg.runtime.mvvm.ObservableValue
import im.dlg.runtime.mvvm.ValueObserver
import im.dlg.sdk.controllers.fragment.ValueBinder
import im.dlg.ui.elegant.R

@Suppress("unused")
open class PresenceAvatarView : AvatarView {

    constructor(context: Context) : super(context)

    /**
     * Inset of the status dot from the right and bottom edges; AvatarContainer sets it to 0 for
     * the sender overlay.
     */
    var extraOutline = resources.getDimensionPixelSize(R.dimen.elegant_ui_avatar_status_outline)

    val statusPaint = Paint().apply {
        color = resources.getColor(R.color.online_status)
        isAntiAlias = true
        isFilterBitmap = true
    }

    val statusCircleRadius = resources.getDimensionPixelSize(R.dimen.elegant_ui_avatar_status_radius)

    /**
     * Radius of the erased circle: the dot radius plus the border, so a transparent gap surrounds
     * the dot.
     */
    val borderRadius = statusCircleRadius + resources.getDimensionPixelSize(R.dimen.elegant_ui_avatar_status_border)

    var presenceBind: ValueBinder.ValueBinding? = null
    var currentPresence: PresenceStatus? = null
    var onlineStatusIconCenter: Array<Int>? = null

    /**
     * Presence is bound only after an image loads, so a view left on its placeholder shows no dot.
     */
    override fun onBitmapReady(bitmap: Bitmap?) {
        this.user?.let { user ->
            bindPresence(user)
        }
    }

    fun bindPresence(user: User) {
        // The presence bound for an earlier bitmap is dropped, so only this user's sets the dot.
        binder.unbindAll()
        if (!user.isBot)
            presenceBind = binder.bind(user.presence, object : ValueObserver<UserPresence> {
                override fun onChanged(value: UserPresence?, valueModel: ObservableValue<UserPresence>?) {
                    currentPresence = value!!.status
                    if (currentPresence == PresenceStatus.ONLINE) {
                        // Cut out a ring around the status dot
                        clipMask = Path()
                        onlineStatusIconCenter = computeStatusIconCenter()
                        clipMask!!.addCircle(onlineStatusIconCenter!![0].toFloat(), onlineStatusIconCenter!![1].toFloat(), borderRadius.toFloat(), Path.Direction.CW)
                    } else {
                        clipMask = null
                    }
                    invalidate()
                }
            })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (currentPresence == PresenceStatus.ONLINE)
            drawStatusCircle(canvas)

    }

    fun drawStatusCircle(canvas: Canvas) {
        canvas.drawCircle(onlineStatusIconCenter!![0].toFloat(), onlineStatusIconCenter!![1].toFloat(), statusCircleRadius.toFloat(), statusPaint)
    }

    fun computeStatusIconCenter(): Array<Int> {
        // The centre is the bottom-right corner minus the inset and the radius; for example, width
        // and height 36 with inset 0 and radius 5 give (31, 31).
        return arrayOf(width - extraOutline - statusCircleRadius, height - extraOutline - statusCircleRadius)
    }

}
