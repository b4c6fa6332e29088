/*
 * Shows a group's details: bindExtras fills the member count line and, when the group has members,
 * a member list that an observer keeps in step with groupInfo.members. bindHeader wires the top
 * message and call buttons. Tapping another member opens a menu to message them, view their
 * profile or remove them from the group after a confirmation. fixListViewHeight sizes the list to
 * all its rows. listView and groupUserAdapter are only set in bindExtras, so code that reads them
 * must run after it.
 */
package im.dlg.ui.elegant.views.fragments.group

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import im.dlg.core.entity.GroupMember
import im.dlg.core.viewmodel.ResponseHandle
import im.dlg.core.viewmodel.User
import im.dlg.runtime.actors.messages.RpcResponse
import im.dlg.runtime.mvvm.ObservableValue
import im.dlg.runtime.mvvm.ValueObserver
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.R.string as StringRes
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.controllers.group.view.MembersAdapter
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.DrawableTint
import im.dlg.sdk.view.adapters.RecyclerListView
import im.dlg.ui.elegant.AppResources
import kotlin.properties.Delegates

class GroupInfoFragment : BaseGroupInfoFragment() {

    companion object {
        /**
         * The id goes into the arguments bundle under the base class key, and Android keeps that
         * bundle when it recreates the fragment.
         */
        fun newInstance(id: Int): BaseGroupInfoFragment {
            val bundle = Bundle()
            bundle.putInt(BaseGroupInfoFragment.key, id)

            return GroupInfoFragment().apply { arguments = bundle }
        }

        /**
         * Sums each row's height, measured with unspecified specs, plus one divider between each
         * pair of rows, and sets that as the list's height. For example, three 48px rows with a
         * 2px divider give 144 + 2 * 2 = 148px. It does nothing when no adapter is set, and it
         * runs only once, when setupMembersList attaches the adapter.
         */
        fun fixListViewHeight(listView: ListView) {
            val listAdapter = listView.adapter ?: return

            var totalHeight = 0
            for (i in 0..(listAdapter.count - 1)) {
                val listItem = listAdapter.getView(i, null, listView)
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }

            val params = listView.layoutParams
            params.height = totalHeight + (listView.dividerHeight * (listAdapter.count - 1))
            listView.layoutParams = params
            listView.requestLayout()
        }
    }

    /**
     * Both fields are assigned in bindExtras; reading either one before that throws
     * IllegalStateException.
     */
    private var listView: RecyclerListView by Delegates.notNull()
    private var groupUserAdapter: MembersAdapter by Delegates.notNull()

    override fun getLayoutRes(): Int {
        return AppResources.Layout.fragment_group_info
    }

    override fun bindExtras(res: View) {
        val isMember = groupInfo.isMember.get()
        setMainInfoVisible(isMember)

        val membersCount = res.findViewById(AppResources.Id.members_count) as TextView
        // Puts the online count in {0} and the member count in {1}, so 3 online out of 10 members
        // puts "3" and "10" into the template; the !! throws if the member count is still null.
        val membersCountStr = getString(AppResources.ResourceStrings.group_members_count).replace("{0}", groupInfo.onlineCount.get().toInt().toString()).replace("{1}", groupInfo.membersCount.get()!!.toString())
        membersCount.text = membersCountStr

        listView = res.findViewById(AppResources.Id.groupList) as RecyclerListView
        // The adapter starts from the current member set; later sets reach it only through the
        // observer that setupMembersList adds.
        groupUserAdapter = MembersAdapter(groupInfo.members.get(), activity)

        // With no members, the count line and the list are hidden and setupMembersList never runs,
        // so the list gets no adapter and no click handling.
        if (groupInfo.membersCount.get() == 0) {
            membersCount.visibility = View.GONE
            listView.visibility = View.GONE
        } else {
            setupMembersList()
        }
    }

    override fun bindHeader() {
        super.bindHeader()
        // The top buttons are looked up in the activity, not in this fragment's view, and are made
        // visible here.
        val topButtons = activity.findViewById(AppResources.Id.top_buttons) as LinearLayout
        topButtons.visibility = View.VISIBLE

        val messageBtn = topButtons.findViewById(AppResources.Id.message_btn) as TextView
        // The left drawable is tinted with the SDK's primary color and then set back as the
        // button's only compound drawable.
        messageBtn.setCompoundDrawablesWithIntrinsicBounds(DrawableTint.tint(messageBtn.compoundDrawables[0], DialogSDK.get().style.primaryColor), null, null, null)
        messageBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(ConversationIntents.groupChatIntent(chatId, true, activity))
            }
        })

        val callBtn = topButtons.findViewById(AppResources.Id.call_btn) as TextView
        callBtn.setCompoundDrawablesWithIntrinsicBounds(DrawableTint.tint(callBtn.compoundDrawables[0], DialogSDK.get().style.primaryColor), null, null, null)
        // The call button gets the same tint, but it is disabled, dimmed to half opacity and given
        // no listener.
        callBtn.isEnabled = false
        callBtn.alpha = 0.5f

    }

    private fun setupMembersList() {
        observe(groupInfo.members, object : ValueObserver<HashSet<GroupMember>> {
            override fun onChanged(value: HashSet<GroupMember>, valueModel: ObservableValue<HashSet<GroupMember>>) {
                groupUserAdapter.setMembers(value)
            }
        })
        listView.adapter = groupUserAdapter
        fixListViewHeight(listView)
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val member = parent.getItemAtPosition(position)
                // Taps on rows that are not GroupMember items, and taps on the user's own row, are
                // ignored; nothing opens when the messenger has no user for that uid.
                if (member != null && member is GroupMember && member.uid != AppServices.messenger().myUid()) {
                    val user = AppServices.messenger().user(member.uid)
                    if (user != null) {
                        showUserMenu(user)
                    }
                }
            }
        }
    }

    private fun showUserMenu(userVM: User) {
        val builder = AlertDialog.Builder(activity)
        // The order of the items must match the which indexes checked below: 0 messages the user,
        // 1 opens their profile and 2 asks to remove them. Each !! on the name throws if the name
        // is not loaded yet.
        builder.setItems(arrayOf<CharSequence>(
                getString(StringRes.group_context_message).replace("{0}", userVM.name.get()!!),
                getString(StringRes.group_context_view).replace("{0}", userVM.name.get()!!),
                getString(StringRes.group_context_remove).replace("{0}", userVM.name.get()!!)), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                if (which == 0) {
                    startActivity(ConversationIntents.privateChatIntent(userVM.id, true, activity))
                } else if (which == 1) {
                    DialogSDK.get().openProfile(activity, userVM.id)
                } else if (which == 2) {
                    val builder = AlertDialog.Builder(activity)
                    // The removal starts only after the user confirms; kickMember is then sent
                    // with this group's chatId and the selected user's id.
                    builder.setMessage(getString(StringRes.alert_group_remove_text).replace("{0}", userVM.name.get()!!))
                            .setPositiveButton(StringRes.alert_group_remove_yes, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    // runWithProgress shows the common progress text while the request
                                    // runs. Only a failure gives feedback, as a toast.
                                    runWithProgress<RpcResponse>(AppServices.messenger().kickMember(chatId, userVM.id), StringRes.progress_common, object : ResponseHandle<RpcResponse> {
                                        override fun onError(e: Exception) {
                                            Toast.makeText(activity, StringRes.toast_unable_kick, Toast.LENGTH_SHORT).show()
                                        }

                                        override fun onResult(res: RpcResponse) {

                                        }
                                    })
                                }
                            }).setNegativeButton(StringRes.dialog_cancel, null).show().setCanceledOnTouchOutside(true)
                }
            }
        }).show().setCanceledOnTouchOutside(true)
    }

}
