/*
 * Shows the user's dialogs from the messenger's dialogs display list, with one DialogViewHolder
 * per row. Holders are bound with the adapter's click listener and unbound when recycled. While
 * the fragment is visible, onResume and onStop bracket the messenger's dialog updates. On each
 * resume it also observes the empty state to toggle the empty view. showDialogMenu builds a
 * per-peer-type menu whose item positions map to actions, and destructive choices open a
 * confirmation on the same builder.
 */
package im.dlg.ui.elegant.views.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import im.dlg.core.entity.DialogItem
import im.dlg.core.entity.GroupType
import im.dlg.core.entity.PeerType
import im.dlg.core.viewmodel.ResponseHandle
import java.net.SocketTimeoutException
import im.dlg.runtime.android.AppRuntime
import im.dlg.runtime.ui.adapters.DisplayListAdapter
import im.dlg.runtime.actors.messages.RpcResponse
import im.dlg.runtime.data.list.DisplayList
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.controllers.base.BaseListFragment
import im.dlg.sdk.controllers.activity.DialogMainActivity
import im.dlg.sdk.controllers.contacts.InviteActivity
import im.dlg.sdk.util.AppServices
import im.dlg.ui.elegant.R
import im.dlg.ui.elegant.extensions.ResourceUtils
import im.dlg.ui.elegant.views.bubble.DialogViewHolder

class DialogsListFragment : BaseListFragment<DialogItem, DialogViewHolder>() {
    override fun onViewReady(res: View) {
        super.onViewReady(res)

        // The compose button hands its view and a contacts intent, built from the application
        // context, to the host activity to start a new conversation.
        setClickListener(res, R.id.composeFab) {
            (activity as DialogMainActivity).startConversation(it, ConversationIntents.createContactsIntent(AppRuntime.getContext()))
        }

        // The empty-state welcome text embeds the app name. Its two buttons open add-contact and
        // invite screens.
        with(res) {
            (findViewById(R.id.text_welcome) as TextView).text = getString(R.string.main_empty_welcome, getString(R.string.app_name))
            (findViewById(R.id.button_add_contact) as Button).setOnClickListener { startActivity(ConversationIntents.addContactIntent(activity)) }
            (findViewById(R.id.button_share) as Button).setOnClickListener { startActivity(Intent(activity, InviteActivity::class.java)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, parent: ViewGroup?): View {
        // The messenger's dialogs display list passed here is the one createAdapter later
        // receives.
        return inflate(inflater, parent, R.layout.fragment_dialogs, AppServices.messenger().dialogsDisplayList)
    }

    override fun createAdapter(displayList: DisplayList<DialogItem>, activity: Activity): DisplayListAdapter<DialogItem, DialogViewHolder> {
        return object : DisplayListAdapter<DialogItem, DialogViewHolder>(displayList) {
            override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DialogViewHolder {
                // Rows are inflated from item_dialog without being attached to the parent, as
                // RecyclerView expects.
                return DialogViewHolder(ResourceUtils.inflate(viewGroup.context, R.layout.item_dialog, viewGroup, false))
            }

            override fun onBindViewHolder(holder: DialogViewHolder, position: Int, item: DialogItem) {
                holder.bind(item, clickedListener)
            }

            override fun onViewRecycled(holder: DialogViewHolder?) {
                // Unbinding pairs with bind in onBindViewHolder. The holder is assumed non-null.
                holder!!.unbind()
            }
        }
    }

    /**
     * This delegates to the host, which must be a DialogMainActivity or the cast throws.
     */
    override fun openDialog(dialog: DialogItem?) {
        (activity as DialogMainActivity).openDialog(dialog)
    }

    override fun onStop() {
        super.onStop()
        // Dialog updates are paused here and resumed in onResume, so they only run between resume
        // and stop.
        AppServices.messenger().pauseDialogs()
    }

    override fun onResume() {
        super.onResume()

        // The empty view is shown when the observed value is true and removed from layout
        // otherwise.
        observe(AppServices.messenger().emptyState()) { value, observable -> emptyView.visibility = if (value) View.VISIBLE else View.GONE }

        AppServices.messenger().resumeDialogs()
    }

    /**
     * Returns true after showing a menu for PRIVATE or GROUP peers. For any other peer type
     * nothing is shown and it returns false.
     */
    override fun showDialogMenu(dialog: DialogItem?): Boolean {
        // The same builder later carries the confirmation message and buttons in the item click
        // handlers.
        val builder = AlertDialog.Builder(context)
        // Assumes a non-null item; a null here throws.
        val peer = dialog!!.peer
        val id = peer.peerId
        val type = peer.peerType

        when (type) {
            // Menu positions map to actions: 0 opens the profile, 1 renames, 2 asks to delete the
            // conversation.
            PeerType.PRIVATE -> {
                builder
                    .setItems(
                        arrayOf(
                            getString(R.string.dialogs_menu_contact_view),
                            getString(R.string.dialogs_menu_contact_rename),
                            getString(R.string.dialogs_menu_conversation_delete)
                        )
                    ) { _, which ->
                        when (which) {
                            0 -> DialogSDK.get().openProfile(activity, id)
                            1 -> startActivity(ConversationIntents.renameIntent(id, activity))
                            2 -> {
                                // The confirmation message includes the dialog title. Cancel just
                                // closes it.
                                builder.setMessage(getString(R.string.alert_delete_chat_message, dialog.title))
                                    .setNegativeButton(R.string.dialog_cancel, null)
                                    .setPositiveButton(R.string.alert_delete_chat_yes) { _, _ ->
                                        AppServices.messenger().dialogs().deleteDialog(peer)
                                        // Refresh so the list drops the deleted dialog.
                                        displayList.refresh()
                                    }
                                    .show()
                            }
                        }
                    }
                    .show()
                return true
            }
            PeerType.GROUP -> {
                val group = AppServices.messenger().group(id)
                // Any member may leave.
                val canLeave = group.isMember.get()!!
                // isChannel only switches label texts between channel and group wording. The
                // actions for each position are the same either way.
                val isChannel = group.type == GroupType.CHANNEL

                builder
                    .setItems(
                        arrayOf(
                            when {
                                (isChannel) -> getString(R.string.dialogs_menu_channel_view)
                                else -> getString(R.string.dialogs_menu_group_view)
                            },
                            when {
                                (isChannel) -> getString(R.string.dialogs_menu_channel_rename)
                                else -> getString(R.string.dialogs_menu_group_rename)
                            },
                            when {
                                // Channels and groups get a leave label only when leaving is
                                // allowed, otherwise the third item has an empty label but is
                                // still shown and clickable.
                                isChannel && canLeave -> getString(R.string.dialogs_menu_channel_leave)
                                // For example, a member of a plain group gets the "leave group"
                                // label here, while a member of a channel matched the line above.
                                canLeave -> getString(R.string.dialogs_menu_group_leave)
                                else -> ""
                            },
                            when {
                                (isChannel) -> getString(R.string.dialogs_menu_channel_delete)
                                else -> getString(R.string.dialogs_menu_group_delete)
                            }
                        )
                    ) { _, which ->
                        when (which) {
                            // Position 0 opens the group or channel view, and position 1 edits its
                            // title.
                            0 -> DialogSDK.get().viewGroup(activity, id)
                            1 -> startActivity(ConversationIntents.editGroupTitleIntent(id, activity))
                            // Example: with canLeave false, choosing position 2 goes to the delete
                            // confirmation, the same as position 3.
                            2, 3 -> {
                                // Position 2 means leave when canLeave is true; position 3, and 2
                                // without leaving, ask to delete the group.
                                if (which == 2 && canLeave) {
                                    // The leave message's {group} placeholder is replaced with the
                                    // channel or group word after the title is formatted in.
                                    builder.setMessage(getString(R.string.alert_leave_group_message, dialog.title)
                                        .replace(
                                            "{group}",
                                            when {
                                                (isChannel) -> getString(R.string.dialog_channel)
                                                else -> getString(R.string.dialog_group)
                                            }
                                        )
                                    )
                                        .setNegativeButton(R.string.dialog_cancel, null)
                                        .setPositiveButton(R.string.alert_leave_group_yes) { _, _ ->
                                            runWithProgress(AppServices.messenger().leaveGroup(peer.peerId),
                                                R.string.progress_common,
                                                object : ResponseHandle<RpcResponse> {
                                                    // Success needs no handling here; the request's
                                                    // progress indicator is managed by runWithProgress.
                                                    override fun onResult(res: RpcResponse) {}
                                                    override fun onError(e: Exception) {
                                                        // Every error is logged and then produces the
                                                        // "unable to leave" toast. A socket timeout
                                                        // additionally shows an alert before that toast.
                                                        e.printStackTrace()

                                                        if (e is SocketTimeoutException) {
                                                            AlertDialog.Builder(activity)
                                                                .setMessage(R.string.toast_timeout_expired)
                                                                .setPositiveButton("OK") { dialogInterface, _ -> dialogInterface.dismiss() }
                                                                .show()
                                                        }

                                                        Toast.makeText(activity, R.string.toast_unable_leave, Toast.LENGTH_LONG).show()
                                                    }
                                                })
                                        }
                                        .show()
                                } else {
                                    // The delete confirmation mirrors the private case: it deletes
                                    // the dialog for this peer, then refreshes the list.
                                    builder
                                        .setMessage(getString(R.string.alert_delete_group_title, dialog.title))
                                        .setNegativeButton(R.string.dialog_cancel, null)
                                        .setPositiveButton(R.string.alert_delete_group_yes) { _, _ ->
                                            AppServices.messenger().dialogs().deleteDialog(peer)
                                            displayList.refresh()
                                        }
                                        .show()
                                }
                            }
                        }
                    }
                    .show()
                return true
            }
            else -> {}
        }

        return false
    }
}
