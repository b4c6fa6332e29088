/*
 * Maps resource ids under fixed names, in nested objects for view ids, layouts, the menu, strings,
 * drawables and dimensions. Each value is simply the matching R constant. R is this package's own,
 * since none is imported. The properties are plain vals, not const, so Java reads them through
 * each object's INSTANCE, for example AppResources.Id.INSTANCE.getTitle().
 */
package im.dlg.ui.elegant

/**
 * The module's resources the views read by name: the same ids as R's.
 */
object AppResources {

    /**
     * View ids that come from the layouts, from list-row fields such as title, date and counter to
     * the info screens' header, switchers, action rows and member list. Names are kept exactly as
     * in R, mixed case included.
     */
    object Id {
        val title = R.id.title
        val msg_text = R.id.msg_text
        val date = R.id.date
        val state = R.id.state
        val counter = R.id.counter
        val main_container = R.id.main_container
        val avatar_container = R.id.avatar_container
        val status_container = R.id.status_container
        val top_container = R.id.top_container
        val avatar = R.id.avatar
        val created_by = R.id.created_by
        val top_buttons = R.id.top_buttons
        val message_btn = R.id.message_btn
        val call_btn = R.id.call_btn
        val main_info_container = R.id.main_info_container
        val about_info = R.id.about_info
        val about = R.id.about
        val notifications_switcher = R.id.notifications_switcher
        val link_enabled_switcher = R.id.link_enabled_switcher
        val link_enabled = R.id.link_enabled
        val share = R.id.share
        val leave = R.id.leave
        val members_add_container = R.id.members_add_container
        val members_count = R.id.members_count
        val groupList = R.id.groupList
        val editTitle = R.id.editTitle
        val changePhoto = R.id.changePhoto
    }

    /**
     * The two info fragment layouts, for a group and for a channel.
     */
    object Layout {
        val fragment_group_info = R.layout.fragment_group_info
        val fragment_channel_info = R.layout.fragment_channel_info
    }

    /**
     * The single menu resource, group_info.
     */
    object Menu {
        val group_info = R.menu.group_info
    }

    /**
     * String resource ids. Any format arguments, such as the creator's name or the member count,
     * are supplied wherever the string is resolved, not here.
     */
    object ResourceStrings {
        val alert_leave_group_message = R.string.alert_leave_group_message
        val channel_menu_leave = R.string.channel_menu_leave
        val group_menu_leave = R.string.group_menu_leave
        val dialog_channel = R.string.dialog_channel
        val dialog_group = R.string.dialog_group
        val group_created_by = R.string.group_created_by
        val group_created_by_you = R.string.group_created_by_you
        val group_members_count = R.string.group_members_count
        val invite_link_chooser_title = R.string.invite_link_chooser_title
        val invite_link_copied = R.string.invite_link_copied
        val invite_link_error_get_link = R.string.invite_link_error_get_link
    }

    /**
     * The lower-case names drawable and dimen match R's inner classes, so references read the same
     * as R.drawable and R.dimen.
     */
    object drawable {
        val ic_income_call_black = R.drawable.ic_income_call_black
        val ic_outgoing_call_black = R.drawable.ic_outgoing_call_black
        val ic_volume_up_black_18dp = R.drawable.ic_volume_up_black_18dp
        val dialogs_group = R.drawable.dialogs_group
    }

    /**
     * The one dimension, read by name like the ids above.
     */
    object dimen {
        val elegant_ui_avatar_main = R.dimen.elegant_ui_avatar_main
    }
}
