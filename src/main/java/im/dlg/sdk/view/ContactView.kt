/*
 * Renders a contact attachment taken from a message and offers its phones and emails as actions.
 * Each constructor inflates the same layout into the view and caches the name, info and avatar
 * views. setContactContent decodes the Base64 photo, falling back to an AvatarDrawable when no
 * bitmap results, and fills the text fields. showContactOptions works straight from a message,
 * builds a dialog that lists phones before emails, and maps the tapped index to a dial or mailto
 * intent.
 */
package im.dlg.sdk.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.graphics.drawable.RoundedBitmapDrawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.app.AlertDialog
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import im.dlg.core.entity.Message2
import im.dlg.core.entity.content.ContactContent
import im.dlg.sdk.R
import im.dlg.sdk.view.avatar.AvatarDrawable
import kotlin.properties.Delegates

/**This view show contact and open option to call or send email*/
class ContactView : FrameLayout {

    var contactContent: View
    /**
     * Assigned only by setContactContent, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contact: ContactContent

    /**
     * The notNull delegate throws on a read before assignment, which is why every constructor sets
     * these three views.
     */
    var contactName: TextView by Delegates.notNull()
    var contactInfo: TextView by Delegates.notNull()

    var contactAvatar: ImageView by Delegates.notNull()


    constructor(context: Context) : super(context) {
        contactContent = View.inflate(context, R.layout.contact_content, this)
        contactName = contactContent.findViewById(R.id.contact_name) as TextView
        contactInfo = contactContent.findViewById(R.id.contact_info) as TextView
        contactAvatar = contactContent.findViewById(R.id.avatar) as ImageView
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        contactContent = View.inflate(context, R.layout.contact_content, this)
        contactName = contactContent.findViewById(R.id.contact_name) as TextView
        contactInfo = contactContent.findViewById(R.id.contact_info) as TextView
        contactAvatar = contactContent.findViewById(R.id.avatar) as ImageView
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        contactContent = View.inflate(context, R.layout.contact_content, this)
        contactName = contactContent.findViewById(R.id.contact_name) as TextView
        contactInfo = contactContent.findViewById(R.id.contact_info) as TextView
        contactAvatar = contactContent.findViewById(R.id.avatar) as ImageView
    }

    fun setContactContent(message: Message2) {
        // The cast throws ClassCastException if the message carries any other content type.
        contact = message.content as ContactContent

        val image = decodePhoto(contact)

        val avatarPlacement: Drawable
        if (image != null) {
            avatarPlacement = createRoundedDrawable(context, image)
        } else {
            avatarPlacement = AvatarDrawable(contact.name,
                    message.senderId, 18f, context)
        }

        contactAvatar.setBackgroundDrawable(avatarPlacement)

        contactName.text = contact.name

        // The list holds emails followed by phones. The emptiness check runs before blank entries
        // are filtered out, so a list of only blanks still joins to an empty string.
        val phonesAndEmail = contact.emails + contact.phones
        if (phonesAndEmail.isNotEmpty()) {
            contactInfo.text = phonesAndEmail
                    .filter { it.isNotEmpty() }
                    .joinToString("\n")
        } else {
            contactInfo.text = ""
        }
    }


    fun showContactOptions(currentMessage: Message2) {
        val content = currentMessage.content as ContactContent
        // Phones come first so that item indexes match the click handler below
        val phones = content.phones.filter { it.isNotEmpty() }
        val emails = content.emails.filter { it.isNotEmpty() }
        // The dialog items follow the order phones, then emails. With phones ["111","222"] and
        // emails ["a@b"], items 0 and 1 dial a number and item 2 maps to emails[2 - 2].
        val phonesAndEmail = (phones + emails).toTypedArray()

        // With nothing to show, no dialog opens.
        if (phonesAndEmail.isNotEmpty()) {
            AlertDialog.Builder(context)
                    .setItems(phonesAndEmail, { dialog, item ->
                        if (item + 1 <= phones.size) {
                            val callIntent = Intent(Intent.ACTION_DIAL, Uri
                                    .fromParts("tel",
                                            phones[item], null))
                            context.startActivity(callIntent)
                        } else {
                            val emailIntent = Intent(Intent.ACTION_SENDTO,
                                    Uri.fromParts("mailto",
                                            emails[item - phones.size], null))
                            context.startActivity(emailIntent)
                        }
                    })
                    .show()
        }
    }

    /**
     * Returns null when neither decoding yields a bitmap. Bad Base64 throws and is swallowed, and
     * undecodable bytes make BitmapFactory return null.
     */
    private fun decodePhoto(content: ContactContent): Bitmap? {
        var image: Bitmap? = null
        try {
            val imageArr = Base64.decode(content.photo64, Base64.NO_WRAP)
            image = BitmapFactory.decodeByteArray(imageArr, 0, imageArr.size)
        } catch (e: Exception) {
            // Silent
        }
        // The URL-safe alphabet is tried only after the standard one fails.
        if (image == null) {
            try {
                val imageArr =
                        Base64.decode(content.photo64, Base64.URL_SAFE or Base64.NO_WRAP)
                image = BitmapFactory.decodeByteArray(imageArr, 0, imageArr.size)
            } catch (e: Exception) {
                // Silent
            }
        }
        return image
    }

    private fun createRoundedDrawable(context: Context, bitmap: Bitmap): RoundedBitmapDrawable {
        // Scaling to a square of DensityUtils.dp(48f) on each side makes width equal height, so
        // the half-height corner radius below draws a circle.
        val imageBitmap = Bitmap.createScaledBitmap(bitmap,
                im.dlg.sdk.util.DensityUtils.dp(48f),
                im.dlg.sdk.util.DensityUtils.dp(48f),
                false)
        val avatarPlacement = RoundedBitmapDrawableFactory.create(context.resources, imageBitmap)
        avatarPlacement.setCornerRadius((avatarPlacement.intrinsicHeight / 2).toFloat())
        avatarPlacement.setAntiAlias(true)
        return avatarPlacement
    }


}
