/*
 * Builds the info screen for one group or channel, identified by an integer id taken from the
 * fragment arguments. onCreate resolves the hosting GroupInfoActivity, the id and the group model,
 * and sets mainInfoVisible from the current user's membership. That flag then decides, in
 * onCreateView, bindMainInfo, bindSettings and onCreateOptionsMenu, whether the settings block,
 * extras, add-member entry, leave button and edit menu appear. The header is bound into views of
 * the activity, not of the fragment's own layout. The invite link is requested asynchronously into
 * a field that the copy and share handlers read at click time.
 */
package im.dlg.ui.elegant.views.fragments.group

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import im.dlg.core.entity.Peer
import im.dlg.core.viewmodel.Group
import im.dlg.core.viewmodel.ResponseHandle
import im.dlg.core.entity.GroupType
import im.dlg.runtime.MainThread
import im.dlg.runtime.actors.messages.RpcResponse
import im.dlg.runtime.mvvm.ObservableValue
import im.dlg.runtime.mvvm.ValueObserver
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.DialogStyle
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.controllers.fragment.BaseFragment
import im.dlg.sdk.controllers.fragment.preview.ViewAvatarActivity
import im.dlg.sdk.controllers.group.AddMemberActivity
import im.dlg.sdk.controllers.group.GroupInfoActivity
import im.dlg.sdk.R.string as StringRes
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.DensityUtils
import im.dlg.sdk.view.avatar.AvatarView
import im.dlg.ui.elegant.AppResources
import kotlin.properties.Delegates

abstract class BaseGroupInfoFragment : BaseFragment() {

    /**
     * key is the arguments key holding the chat id; factories such as ChannelInfoFactory write the
     * id under it and onCreate reads it back.
     */
    companion object ArgKeys {
        val key: String
            get() = chatIdKey

        private var chatIdKey = "chat_id"
    }

    /**
     * Delegates.notNull throws IllegalStateException if this is read before bindHeader assigns it.
     */
    protected var avatarView: AvatarView by Delegates.notNull()
    protected lateinit var activity: GroupInfoActivity
    protected var chatId: Int = 0
    protected lateinit var groupInfo: Group

    /**
     * Read once during onCreateView and onCreateOptionsMenu, so changes after the view is built do
     * not rebind anything.
     */
    private var mainInfoVisible = false
    private var createdByYou: Boolean = false
    private val style: DialogStyle = DialogSDK.get().style
    /**
     * Null until loadInviteLink's request succeeds; it stays null if the request fails or cannot
     * be made.
     */
    private var inviteLink: String? = null

    // Shows the "about" block only when the group has a non-empty description.
    private class AboutObserver(private val view: TextView,
                                private val layout: LinearLayout) : ValueObserver<String> {

        /**
         * A null or empty description hides the whole block rather than showing an empty label.
         */
        override fun onChanged(value: String?, source: ObservableValue<String>?) {
            if (value != null && value.isNotEmpty()) {
                view.text = value
                layout.visibility = View.VISIBLE
            } else {
                layout.visibility = View.GONE
            }
        }
    }

    protected abstract fun getLayoutRes(): Int

    /**
     * onCreate overwrites the flag from membership, so a subclass must call this after
     * super.onCreate and before onCreateView for it to take effect.
     */
    protected fun setMainInfoVisible(mainInfoVisible: Boolean) {
        this.mainInfoVisible = mainInfoVisible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as GroupInfoActivity
        // getInt returns 0 when the key is missing.
        chatId = arguments.getInt(key)
        groupInfo = AppServices.messenger().group(chatId)
        // The !! throws if the membership value is still null at this point.
        mainInfoVisible = groupInfo.isMember.get()!!
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val res = inflater!!.inflate(getLayoutRes(), container, false)
        bindMainInfo(res)
        bindHeader()
        // Non-members get only the header and a hidden main info container: no extras and no
        // add-member click handler.
        if (mainInfoVisible) {
            bindExtras(res)
            val membersAddContainer = res.findViewById(AppResources.Id.members_add_container) as LinearLayout
            membersAddContainer.setOnClickListener {
                // AddMemberActivity receives the id under the "GROUP_ID" extra.
                startActivity(Intent(getActivity(), AddMemberActivity::class.java)
                        .putExtra("GROUP_ID", chatId))
            }
        }
        return res
    }

    open fun bindHeader() {
        // top_container is looked up in the activity, so the activity's layout must contain it and
        // the avatar, title and created_by views.
        val topContainer = getActivity().findViewById(AppResources.Id.top_container) as LinearLayout
        avatarView = topContainer.findViewById(AppResources.Id.avatar) as AvatarView

        avatarView.init(DensityUtils.dp(96f), 48F)
        // Binds the current avatar and name values once; later changes to them are not observed
        // here.
        avatarView.bind(groupInfo.avatar.get(), groupInfo.name.get(), groupInfo.id)

        avatarView.setOnClickListener {
            startActivity(ViewAvatarActivity.viewAvatarIntent(groupInfo.id, getActivity()))
        }

        val title = topContainer.findViewById(AppResources.Id.title) as TextView
        bindText(title, groupInfo.name)
        val createdBy = topContainer.findViewById(AppResources.Id.created_by) as TextView
        // The creator line depends on whether the creator's uid matches the current user's.
        if (groupInfo.creatorId == AppServices.messenger().myUid()) {
            createdBy.setText(AppResources.ResourceStrings.group_created_by_you)
            createdByYou = true
        } else {
            val user = AppServices.messenger().user(groupInfo.creatorId)
            // Observing the name keeps the label current; each new value replaces "{0}" in the
            // group_created_by string.
            observe(user.name, object : ValueObserver<String> {
                override fun onChanged(value: String, source: ObservableValue<String>?) {
                    createdBy.text = getString(AppResources.ResourceStrings.group_created_by)
                            .replace("{0}", value)
                }
            })
        }
    }

    protected open fun bindMainInfo(res: View) {
        val container = res.findViewById(AppResources.Id.main_info_container) as LinearLayout
        container.visibility = if (mainInfoVisible) View.VISIBLE else View.GONE
        if (mainInfoVisible) {
            bindSettings(res)
        }
    }

    open fun bindSettings(res: View) {
        val info = res.findViewById(AppResources.Id.about_info) as LinearLayout
        val about = res.findViewById(AppResources.Id.about) as TextView
        observe(groupInfo.about, AboutObserver(about, info))

        val notificationsSwitcher = res.findViewById(AppResources.Id.notifications_switcher) as SwitchCompat
        // The initial state is set before the listener is attached, so this assignment does not
        // send a change request.
        notificationsSwitcher.isChecked = AppServices.messenger().isNotificationsEnabled(Peer.group(chatId))
        notificationsSwitcher.setOnCheckedChangeListener { _, isChecked ->
            AppServices.messenger().changeNotificationsEnabled(Peer.group(chatId), isChecked)
        }

        val clipboard = getActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val linkEnabledSwitcher = res.findViewById(AppResources.Id.link_enabled_switcher) as ViewSwitcher

        // Started before the click handlers exist; they read inviteLink only when clicked, not
        // when they are attached.
        loadInviteLink(chatId)

        val linkEnabled = linkEnabledSwitcher.findViewById(AppResources.Id.link_enabled) as RelativeLayout
        linkEnabled.setOnClickListener {
            clipboard.primaryClip = ClipData.newPlainText(null, inviteLink)
            Toast.makeText(getActivity(), getString(AppResources.ResourceStrings.invite_link_copied), Toast.LENGTH_SHORT)
                    .show()
            // After copying, the switcher moves on to its next child view.
            linkEnabledSwitcher.showNext()
        }

        linkEnabledSwitcher.findViewById<View>(AppResources.Id.share).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, inviteLink)

            val sendIntent = Intent.createChooser(intent, getString(AppResources.ResourceStrings.invite_link_chooser_title))
            // The check runs on the plain send intent, so no chooser is shown when nothing can
            // handle text/plain.
            if (intent.resolveActivity(getActivity().packageManager) != null) {
                startActivity(sendIntent)
            }
        }

        // The leave button is bound only when the main info is visible.
        if (mainInfoVisible) {
            bindLeaveButton(res)
        }
    }

    /**
     * Empty hook, called only for visible main info and after bindMainInfo and bindHeader have
     * run.
     */
    protected open fun bindExtras(view: View) {

    }

    private fun loadInviteLink(chatId: Int) {
        // A null result means no request is started, and inviteLink stays null.
        val listener = AppServices.messenger().requestInviteLink(chatId)
        listener?.let {
            it.start(object : ResponseHandle<String> {
                override fun onResult(res: String) {
                    // Assigned directly in the callback, while onError posts its Toast to the main
                    // thread.
                    inviteLink = res
                }

                // The error Toast is posted to the main thread; inviteLink is left unchanged.
                override fun onError(e: Exception) = MainThread.post {
                    Toast.makeText(getActivity(), getString(AppResources.ResourceStrings.invite_link_error_get_link), Toast.LENGTH_SHORT)
                            .show()
                }
            })
        }
    }

    private fun bindLeaveButton(res: View) {
        val leave = res.findViewById(AppResources.Id.leave) as TextView
        leave.visibility = View.VISIBLE
        // The button label depends on the group type: channels use the channel string, every other
        // type uses the group string.
        if (groupInfo.type == GroupType.CHANNEL) {
            leave.text = getString(AppResources.ResourceStrings.channel_menu_leave)
        } else {
            leave.text = getString(AppResources.ResourceStrings.group_menu_leave)
        }
        leave.setOnClickListener {
            val builder = AlertDialog.Builder(getActivity())
            // The group name is formatted into the message, then the "{group}" placeholder is
            // replaced with the localized word for a channel or a group.
            var message = getString(AppResources.ResourceStrings.alert_leave_group_message, groupInfo.name.get())
            if (groupInfo.type == GroupType.CHANNEL) {
                message = message.replace("{group}", getString(AppResources.ResourceStrings.dialog_channel))
            } else {
                message = message.replace("{group}", getString(AppResources.ResourceStrings.dialog_group))
            }
            builder.setMessage(message)
                    .setPositiveButton(StringRes.alert_leave_group_yes) { dialogInterface, i ->
                        runWithProgress(AppServices.messenger().leaveGroup(chatId), StringRes.progress_common, object : ResponseHandle<RpcResponse> {
                            override fun onResult(res: RpcResponse?) {
                                getActivity().finish()
                            }

                            override fun onError(e: Exception) {
                                Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT)
                                        .show()
                            }
                        })
                    }
                    .setNegativeButton(StringRes.dialog_cancel, null)
                    .show()
                    .setCanceledOnTouchOutside(true)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Edit items are inflated only for visible main info, so non-members never see them.
        if (mainInfoVisible) {
            inflater!!.inflate(AppResources.Menu.group_info, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // editTitle and changePhoto open their screens for chatId and consume the event; any other
        // item goes to the superclass.
        if (item!!.itemId == AppResources.Id.editTitle) {
            startActivity(ConversationIntents.editGroupTitleIntent(chatId, getActivity()))
            return true
        } else if (item.itemId == AppResources.Id.changePhoto) {
            startActivity(ViewAvatarActivity.changeAvatarIntent(chatId, getActivity()))
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
