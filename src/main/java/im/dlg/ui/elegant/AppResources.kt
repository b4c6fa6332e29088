package im.dlg.ui.elegant

/**
 * The module's resources the views read by name: the same ids as R's.
 */
object AppResources {

    object Id {
        val title = R.id.title
        val msg_text = R.id.msg_text
        val date = R.id.date
        val state = R.id.state
        val counter = R.id.counter
        val main_container = R.id.main_container
        val avatar_container = R.id.avatar_container
        val status_container = R.id.status_container
    }

    object drawable {
        val ic_income_call_black = R.drawable.ic_income_call_black
        val ic_outgoing_call_black = R.drawable.ic_outgoing_call_black
        val ic_volume_up_black_18dp = R.drawable.ic_volume_up_black_18dp
        val dialogs_group = R.drawable.dialogs_group
    }

    object dimen {
        val elegant_ui_avatar_main = R.dimen.elegant_ui_avatar_main
    }
}
