/*
 * Shows one user's profile screen and its actions. onCreate resolves the user from the uid that
 * newInstance stores in the fragment arguments, and it must run before onCreateView because peer
 * and user are lateinit. onCreateView builds the phone and email rows once from snapshot lists. It
 * subscribes to the user's contact, nickname, about and blocked values so those parts are redrawn
 * whenever they change. Every row goes through createContactRow, and user actions such as contact,
 * block, favourite, notifications, call and message go to AppServices.messenger(). The message and
 * call buttons are looked up in the hosting activity's layout, not in the inflated root.
 */
package im.dlg.ui.elegant.views.fragments.group

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import im.dlg.core.entity.Peer
import im.dlg.core.viewmodel.ResponseHandle
import im.dlg.core.viewmodel.User
import im.dlg.runtime.MainThread
import im.dlg.runtime.actors.messages.RpcResponse
import im.dlg.runtime.mvvm.ObservableValue
import im.dlg.runtime.mvvm.ValueObserver
import im.dlg.sdk.AvatarColors
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.controllers.activity.BaseActivity
import im.dlg.sdk.controllers.profile.BaseProfileFragment
import im.dlg.sdk.core.DialogOpener
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.DialogTheme
import im.dlg.sdk.util.DrawableTint
import im.dlg.sdk.util.Fonts
import im.dlg.ui.elegant.R

import java.io.StringWriter

/**
 * Profile screen for a single user, identified only by the uid in its arguments.
 */
class ProfileFragment : BaseProfileFragment() {

    lateinit var peer: Peer
    lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument reads as 0.
        user = AppServices.messenger().user(arguments.getInt(EXTRA_UID))
        // peer is built from the resolved user's id, so both fields always describe the same
        // person. Calls, notifications and favourites are keyed by peer.
        peer = Peer.user(user.id)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Both lists are read once with get(), and the rows below are built only from these
        // snapshots. The code does not observe phones or emails, so later changes to them do not
        // redraw these rows.
        val phones = user.phones.get()
        val emails = user.emails.get()

        // attachToRoot is false because the system attaches the returned root itself.
        val root = inflater.inflate(R.layout.fragment_profile, container, false)

        val addContactsContainer = root.findViewById<LinearLayout>(R.id.add_to_contacts)
        val addContactsIcon = addContactsContainer.findViewById<ImageView>(R.id.members_add_icon)
        val addContactsTitle = addContactsContainer.findViewById<TextView>(R.id.members_add_title)

        addContactsTitle.typeface = Fonts.title()

        // The callback runs on each change of the contact flag. Each run swaps the title, icon and
        // click listener, so a tap always asks for the opposite of the last observed state.
        observe(user.contact, object : ValueObserver<Boolean> {
            override fun onChanged(isContact: Boolean?, valueModel: ObservableValue<Boolean>?) {

                if (!isContact!!) {

                    addContactsTitle.text = getString(R.string.profile_contacts_available)

                    val icon = AvatarColors.getDrawable(R.drawable.ic_person_add_white_24dp)
                    DrawableTint.tint(icon, DialogSDK.get().style.iconTintColor)

                    addContactsIcon.setImageDrawable(icon)

                    // Not yet a contact, so a tap requests adding the user.
                    addContactsContainer.setOnClickListener {
                        execute(AppServices.messenger().addContact(user.id))
                    }
                } else {
                    addContactsTitle.text = getString(R.string.profile_contacts_added)

                    val icon = AvatarColors.getDrawable(R.drawable.ic_check_circle_black_24dp)
                    DrawableTint.tint(icon, DialogSDK.get().style.iconTintColor)

                    addContactsIcon.setImageDrawable(icon)

                    // Already a contact, so a tap requests removal.
                    addContactsContainer.setOnClickListener {
                        execute(AppServices.messenger().removeContact(user.id))
                    }
                }
            }
        })

        // The button lives in the activity's layout, so the fragment must be attached to an
        // activity that contains message_btn.
        val messageBtn = activity.findViewById<TextView>(R.id.message_btn)

        // Index 0 of compoundDrawables is the left (start) drawable. Passing null for the other
        // three positions when re-setting it drops any top, right or bottom drawable.
        var messageIcon = messageBtn.compoundDrawables[0]
        messageIcon = DrawableTint.tint(messageIcon, DialogSDK.get().style.iconTintColor)
        messageBtn.setCompoundDrawablesWithIntrinsicBounds(messageIcon, null, null, null)

        messageBtn.setOnClickListener {
            startActivity(ConversationIntents.privateChatIntent(user.id, true, activity))
        }

        val callBtn = activity.findViewById<TextView>(R.id.call_btn)

        var callIcon = callBtn.compoundDrawables[0]
        callIcon = DrawableTint.tint(callIcon, DialogSDK.get().style.iconTintColor)
        callBtn.setCompoundDrawablesWithIntrinsicBounds(callIcon, null, null, null)

        // Calling is wired only when the SDK supports calls and the user is not a bot. In every
        // other case the button is disabled and gets no listener.
        if (DialogSDK.get().isSupportCall) {
            if (!user.isBot) {
                callBtn.setOnClickListener {
                    DialogOpener.startCall(activity as BaseActivity, peer)
                }
            } else {
                callBtn.isEnabled = false
            }
        } else {
            callBtn.isEnabled = false
        }

        val contactsContainer = root.findViewById<LinearLayout>(R.id.contacts_container)

        // Rows are added in list order, and the index is kept so the last phone can be told apart
        // when computing isLast.
        for (i in phones.indices) {
            val phone = phones[i]
            var phoneNumber: String
            try {
                val phoneUtil = PhoneNumberUtil.getInstance()
                // Stored numbers have no leading plus, so one is added. With a country code
                // present, the "us" region is only a fallback. Example: "16502530000" parses as
                // "+16502530000" and formats to "+1 650-253-0000".
                val parsed = phoneUtil.parse("+" + phone.number, "us")

                phoneNumber = phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)

            } catch (e: NumberParseException) {
                e.printStackTrace()
                // If parsing fails, the row shows the raw digits with a plus, unformatted.
                phoneNumber = "+" + phone.number
            }

            var phoneTitle = phone.title
            // Only a title equal to "mobile phone" (case-insensitive) is replaced by the localized
            // string. Any other title is shown as stored.
            if (phoneTitle.lowercase() == "mobile phone") {
                phoneTitle = getString(R.string.settings_mobile_phone)
            }

            // isPhone true enlarges the value text. The isLast flag is true for the final phone
            // only when there are no emails, though createContactRow does not use it.
            val phoneView = createContactRow(phoneTitle,
                    phoneNumber,
                    emails!!.size == 0 && i == phones.size - 1, true, inflater, contactsContainer)

            // The formatted display string is captured for the menu labels, the share text and
            // copying. The call and SMS intents below use the raw "+digits" form instead.
            val finalPhoneNumber = phoneNumber

            phoneView.setOnClickListener {
                // The item order must match the indices handled in the when block below: 0 call, 1
                // SMS, 2 share, 3 copy. "{0}" in each template is replaced by the formatted
                // number.
                val phoneActions = arrayOf<CharSequence>(
                        getString(R.string.phone_menu_call).replace("{0}", finalPhoneNumber),
                        getString(R.string.phone_menu_sms).replace("{0}", finalPhoneNumber),
                        getString(R.string.phone_menu_share).replace("{0}", finalPhoneNumber),
                        getString(R.string.phone_menu_copy)
                )

                AlertDialog.Builder(activity)
                        .setItems(phoneActions) { _, which ->
                            when (which) {
                                // ACTION_DIAL opens the dialer with the number filled in. It does
                                // not place the call itself.
                                0 -> startActivity(Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:+" + phone.number)))
                                1 -> startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("sms:+" + phone.number)))
                                2 -> {
                                    // The share template comes from the SDK's resources. "{0}"
                                    // becomes the formatted number and "{1}" the user's current
                                    // name, which is asserted non-null.
                                    val text = getString(im.dlg.sdk.R.string.settings_share_text)
                                            .replace("{0}", finalPhoneNumber)
                                            .replace("{1}", user.name.get()!!)

                                    startActivity(Intent(Intent.ACTION_SEND)
                                            .setType("text/plain")
                                            .putExtra(Intent.EXTRA_TEXT, text))
                                }
                                3 -> {

                                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    // The menu's copy action puts the formatted number on the
                                    // clipboard.
                                    val clip = ClipData.newPlainText("Phone number", finalPhoneNumber)
                                    clipboard.primaryClip = clip

                                    Snackbar.make(root, R.string.toast_phone_copied, Snackbar.LENGTH_SHORT).show()
                                }
                            }
                        }
                        .show().setCanceledOnTouchOutside(true)
            }

            phoneView.setOnLongClickListener {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Long press copies the raw "+digits" form, not the formatted text that the menu's
                // copy action uses.
                val clip = ClipData.newPlainText("Phone number", "+" + phone.number)
                clipboard.primaryClip = clip

                Snackbar.make(root, R.string.toast_phone_copied, Snackbar.LENGTH_SHORT).show()
                true
            }
        }

        // Only addresses that are not empty get a row.
        if (emails != null && emails.any { !TextUtils.isEmpty(it) }) {
            // Holds only the non-empty addresses. The pickers below index into this list.
            var emailList = arrayListOf<String>()

            val isMoreEmails = emails.size > 1

            emails.forEach { email ->
                if (!TextUtils.isEmpty(email))
                    emailList.add(email)
            }

            // Built from emailList in the same order, so an index chosen in a picker maps straight
            // back to emailList.
            val emailItems = Array<CharSequence>(emailList.size, { emailList[it] })

            val emailText: String

            if (isMoreEmails) {
                // Each address is written followed by the platform line separator, including the
                // last one. For example, "a@x" and "b@y" become "a@x\nb@y\n" on a platform whose
                // separator is "\n".
                val stringWriter = StringWriter()
                emailList.forEach {
                    stringWriter.write(it + System.getProperty("line.separator"))
                }
                emailText = stringWriter.toString()

            } else {
                // With a single address, the row shows it as is and it can be used directly in a
                // mailto.
                emailText = emailList[0]
            }

            // All addresses share one row with the literal title "Email". isPhone is false, so the
            // value keeps its normal size.
            val emailView = createContactRow("Email", emailText, false, false, inflater, contactsContainer)

            emailView.setOnClickListener {
                val emailActions = arrayOf<CharSequence>(
                        getString(R.string.profile_send_email),
                        getString(R.string.phone_menu_copy)
                )

                AlertDialog.Builder(activity)
                        .setItems(emailActions) { _, which ->
                            if (which == 0) {
                                // With several addresses the joined text is not a single address,
                                // so the user picks one and the mailto uses emailList at that
                                // index instead of emailText.
                                if (isMoreEmails) {
                                    AlertDialog.Builder(activity)
                                            .setSingleChoiceItems(emailItems, 0) { _, index ->
                                                startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                                                        emailList[index], null)))
                                            }
                                            .setTitle(R.string.profile_picker_email)
                                            .show()
                                } else {
                                    // The single-address case sends to emailText, which holds
                                    // exactly that one address.
                                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                                            emailText, null)))
                                }


                            } else if (which == 1) {
                                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // Copies emailText, which is the whole multi-line list when there
                                // are several addresses.
                                val clip = ClipData.newPlainText("Email", emailText)
                                clipboard.primaryClip = clip

                                Snackbar.make(root, R.string.toast_email_copied, Snackbar.LENGTH_SHORT).show()
                            }
                        }
                        .show().setCanceledOnTouchOutside(true)
            }

            emailView.setOnLongClickListener {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (!isMoreEmails) {
                    val clip = ClipData.newPlainText("Email",
                            emailText)

                    clipboard.primaryClip = clip
                    Snackbar.make(root, R.string.toast_email_copied, Snackbar.LENGTH_SHORT).show()
                } else {
                    // Long press copies one chosen address when there are several; with one it
                    // copies emailText directly.
                    AlertDialog.Builder(activity)
                            .setSingleChoiceItems(emailItems, 0) { di, which ->
                                val clip = ClipData.newPlainText("Email",
                                        emailList[which])

                                clipboard.primaryClip = clip
                                // The picker is dismissed once the chosen address has been copied.
                                di.dismiss()

                                Snackbar.make(root, R.string.toast_email_copied, Snackbar.LENGTH_SHORT).show()
                            }
                            .setTitle(R.string.profile_picker_email)
                            .show()
                }
                true
            }
        }

        val usernameContainer = root.findViewById<LinearLayout>(R.id.nick_container)

        observe(user.shortName, object : ValueObserver<String> {

            // Held per observer, so the nickname row is inflated once, on the first non-empty
            // value, and is later updated in place instead of duplicated.
            private var nickView: View? = null

            override fun onChanged(nick: String?, valueModel: ObservableValue<String>) {
                // A null or empty nick leaves any existing row as it was. The row is never removed
                // here.
                if (nick != null && nick.isNotEmpty()) {
                    if (nickView == null) {
                        val title = getString(R.string.nickname)

                        // The nickname row goes into its own nick_container, so it never affects
                        // the contactsContainer visibility check further down.
                        nickView = createContactRow(title, "@" + nick, true,
                                false, inflater, usernameContainer)
                    } else {
                        nickView!!.findViewById<TextView>(R.id.value).text = "@" + nick
                    }

                    // Re-bound on every change so the copied text is the current nick, without
                    // the "@" shown in the row.
                    nickView!!.setOnLongClickListener {
                        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Username",
                                nick)

                        clipboard.primaryClip = clip
                        Snackbar.make(root, R.string.toast_nickname_copied, Snackbar.LENGTH_SHORT).show()
                        true
                    }
                }
            }
        })

        val aboutContainer = root.findViewById<LinearLayout>(R.id.about_container)
        val about = aboutContainer.findViewById<TextView>(R.id.about)
        val aboutTitle = aboutContainer.findViewById<TextView>(R.id.about_title)

        aboutTitle.typeface = Fonts.title()

        observe(user.about, object : ValueObserver<String> {
            override fun onChanged(text: String?, valueModel: ObservableValue<String>?) {
                // The whole about section is hidden when the text is null or empty.
                if (text != null && text.isNotEmpty()) {
                    about.text = text
                    aboutContainer.visibility = View.VISIBLE
                } else {
                    aboutContainer.visibility = View.GONE
                }
            }
        })

        // peer.peerId equals user.id here. This runs after the about observer is registered and
        // hides that section for bots, while also disabling and dimming the call button.
        if (AppServices.messenger().user(peer.peerId).isBot) {
            root.findViewById<View>(R.id.about_container).visibility = View.GONE
            callBtn.isEnabled = false
            callBtn.alpha = 0.5f
        }

        // Evaluated only after every phone and email row has been added, so the section is hidden
        // exactly when neither produced a row.
        contactsContainer.visibility = if (contactsContainer.childCount == 0) View.GONE else View.VISIBLE

        val notificationsContainer = root.findViewById<View>(R.id.notifications_container)
        val notificationsSwitcher = root.findViewById<SwitchCompat>(R.id.notifications_switcher)

        // The initial state is set before the listener is attached, so restoring it does not send
        // a changeNotificationsEnabled request.
        notificationsSwitcher.isChecked = AppServices.messenger().isNotificationsEnabled(peer)

        notificationsSwitcher.setOnCheckedChangeListener { _, isChecked ->
            AppServices.messenger().changeNotificationsEnabled(peer, isChecked)
        }

        // Tapping anywhere on the row flips the switch, which triggers the listener above and
        // persists the new state.
        notificationsContainer.setOnClickListener { notificationsSwitcher.isChecked = !notificationsSwitcher.isChecked }

        // The favourites row is shown only for other users. For your own profile, this code leaves
        // the container's visibility untouched.
        if (peer.peerId != AppServices.messenger().myUid()) {
            val favContainer = root.findViewById<View>(R.id.favourites_container)

            favContainer.visibility = View.VISIBLE

            val favTitle = favContainer.findViewById<TextView>(R.id.favourites_title)
            val favIcon = favContainer.findViewById<ImageView>(R.id.favourites_icon)

            // This snapshot sets only the initial label and icon. Clicks query the messenger
            // again.
            var isFavourite = AppServices.messenger().isFavourite(peer)
            favTitle.setFavouriteLabel(isFavourite)

            val icon = if (!isFavourite) R.drawable.ic_star else R.drawable.ic_star_fill

            favIcon.setImageResource(icon)

            // The icon flips at once and the label on success; on error the icon flips back.
            favContainer.setOnClickListener {
                // The current state is read at click time, so repeated taps act on the latest
                // value and not on the value from when the view was built.
                if (AppServices.messenger().isFavourite(peer)) {
                    favIcon.setImageResource(R.drawable.ic_star)

                    AppServices.messenger().unfavourite(peer).start(object : ResponseHandle<RpcResponse> {
                        // Response callbacks are posted to the main thread because the views may
                        // only be touched there.
                        override fun onResult(response: RpcResponse?) = MainThread.post {
                            favTitle.setFavouriteLabel(false)
                        }

                        override fun onError(e: Exception) = MainThread.post {
                            favIcon.setImageResource(R.drawable.ic_star_fill)
                        }
                    })
                } else {
                    favIcon.setImageResource(R.drawable.ic_star_fill)

                    AppServices.messenger().favourite(peer).start(object : ResponseHandle<RpcResponse> {
                        override fun onResult(response: RpcResponse?) = MainThread.post {
                            favTitle.setFavouriteLabel(true)
                        }

                        override fun onError(e: Exception) = MainThread.post {
                            favIcon.setImageResource(R.drawable.ic_star)
                        }
                    })
                }
            }
        }
        val blockContainer = root.findViewById<View>(R.id.block_container)
        val blockTitle = blockContainer.findViewById<TextView>(R.id.settings_block_title)

        blockTitle.typeface = Fonts.title()

        observe(user.blocked, object : ValueObserver<Boolean> {
            // The label names the available action: blocked users show "unblock" and others show
            // "block".
            override fun onChanged(blocked: Boolean, valueModel: ObservableValue<Boolean>?) {

                val title = if (blocked) im.dlg.sdk.R.string.profile_settings_unblock else im.dlg.sdk.R.string.profile_settings_block

                blockTitle.setText(title)
            }
        })

        blockContainer.setOnClickListener {
            // Blocking requires confirmation, while unblocking is sent at once without a dialog.
            if (!user.blocked.get()) {
                // "{user}" in the confirmation text is replaced by the user's current name, which
                // is asserted non-null.
                val title = getString(R.string.profile_settings_block_confirm)
                        .replace("{user}", user.name.get()!!)

                val dialog = AlertDialog.Builder(activity)
                        .setMessage(title)
                        .setPositiveButton(R.string.dialog_yes) { di, _ ->
                            execute(AppServices.messenger().blockUser(user.id))

                            di.dismiss()
                        }
                        .setNegativeButton(R.string.dialog_cancel) { di, _ ->
                            di.dismiss()
                        }
                        .create()

                // The theme colour is applied only after show(), on the dialog instance that
                // create() built.
                dialog.show()

                DialogTheme.apply(dialog, DialogSDK.get().style.primaryColor)
            } else {
                execute(AppServices.messenger().unblockUser(user.id))
            }
        }

        return root
    }

    /**
     * Inflates one title/value row, adds it to container and returns it so callers can attach
     * listeners. isPhone only enlarges the value text; isLast is accepted but not used here.
     */
    fun createContactRow(titleText: String, valueText: String, isLast: Boolean, isPhone: Boolean,
                         inflater: LayoutInflater, container: ViewGroup): View {
        // Inflated with attachToRoot false and then added explicitly, so the method returns the
        // row itself and not the container.
        val contactContainer = inflater.inflate(R.layout.contact_record_profile, container, false)

        val titleTextView = contactContainer.findViewById<TextView>(R.id.title)
        titleTextView.typeface = Fonts.title()
        titleTextView.text = titleText
        val valueTextView = contactContainer.findViewById<TextView>(R.id.value)
        if (isPhone) {
            valueTextView.textSize = 20f
        }
        valueTextView.text = valueText

        // Each call appends one more row to the end of the container, so rows appear in call
        // order.
        container.addView(contactContainer)

        return contactContainer
    }

    /**
     * A member extension, so it can be called on a TextView only inside this fragment. The label
     * offers the opposite action: a favourite shows "remove" and a non-favourite shows "add".
     */
    fun TextView.setFavouriteLabel(isFavourite: Boolean) {
        this.setText(if (isFavourite) {
            R.string.profile_favourite_remove
        } else {
            R.string.profile_favourite_add
        })
    }

    companion object {
        /**
         * This single key is used both to write the argument in newInstance and to read it back in
         * onCreate.
         */
        var EXTRA_UID = "uid"

        /**
         * Passes the uid through arguments instead of a constructor, because the system recreates
         * fragments with their no-argument constructor and restores only the arguments bundle.
         */
        fun newInstance(uid: Int): ProfileFragment {
            val bundle = Bundle()
            bundle.putInt(EXTRA_UID, uid)

            val profileFragment = ProfileFragment()
            profileFragment.arguments = bundle
            return profileFragment
        }
    }
}
