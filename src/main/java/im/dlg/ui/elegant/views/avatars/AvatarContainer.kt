/*
 * Stacks a main AvatarView and, when the dialog's last sender has an avatar, a smaller
 * PresenceAvatarView of that sender over its top-left area. bindItem only forwards to the main
 * view. bindStatusItem rebuilds the overlay on every call and sets the main view's clip mask to a
 * circle around the overlay, so the main avatar is erased beneath it.
 */
package im.dlg.ui.elegant.views.avatars

import android.content.Context
import android.graphics.Path
import android.widget.FrameLayout
import im.dlg.core.entity.AvatarFile
import im.dlg.core.entity.DialogItem
import im.dlg.sdk.util.AppServices
import im.dlg.ui.elegant.R

class AvatarContainer : FrameLayout {

    var avatarView: AvatarView? = null
    var statusAvatarView: PresenceAvatarView? = null

    var lastSenderUserAvatar: AvatarFile? = null

    /**
     * Outer diameter of the sender overlay; the child itself is smaller by borderSize on every
     * side.
     */
    val size: Int = resources.getDimensionPixelSize(R.dimen.elegant_ui_avatar_last_sender_main)
    val margin: Int = resources.getDimensionPixelSize(R.dimen.elegant_ui_avatar_last_sender_margin)
    val borderSize = resources.getDimensionPixelSize(R.dimen.elegant_ui_avatar_status_border)

    constructor(context: Context) : super(context) {
        addAvatarView(context)
    }

    fun addAvatarView(context: Context) {
        avatarView = AvatarView(context)
        addView(avatarView, FrameLayout.LayoutParams(context.resources.getDimensionPixelSize(R.dimen.elegant_ui_avatar_main), context.resources.getDimensionPixelSize(R.dimen.elegant_ui_avatar_main)))
    }

    fun bindItem(item: DialogItem) {
        avatarView?.bindItem(item)
    }

    fun bindStatusItem(item: DialogItem) {
        // A reused container first drops the sender avatar and the mask of its previous bind.
        removeView(statusAvatarView)
        statusAvatarView = null
        avatarView?.clipMask = null
        lastSenderUserAvatar = AppServices.messenger().user(item.senderId).avatar.get()
        // Without a sender avatar no overlay is added and the main view stays unmasked.
        if (lastSenderUserAvatar != null) {
            val senderAvatarView = PresenceAvatarView(context)
            senderAvatarView.bindItemImage(item, lastSenderUserAvatar)
            senderAvatarView.extraOutline = 0
            // For example, size 40, margin 4 and border 2 give a 36-pixel child at offset 6, while
            // the mask circle is centred at 24 with radius 20, which leaves a 2-pixel erased ring
            // around the child.
            val senderParams = FrameLayout.LayoutParams(size - borderSize * 2, size - borderSize * 2)
            senderParams.leftMargin = margin + borderSize
            senderParams.topMargin = margin + borderSize
            addView(senderAvatarView, senderParams)
            avatarView?.clipMask = Path()
            avatarView?.clipMask?.addCircle(margin + size / 2f, margin + size / 2f, size / 2f, Path.Direction.CW)
            statusAvatarView = senderAvatarView
        }
    }

    // Children are laid out with this view's own bounds instead of the passed ones
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, this.left, this.top, this.right, this.bottom)
    }
}
