package im.dlg.ui.elegant.views.bubble

import android.view.ViewGroup
import im.dlg.ui.elegant.views.MessagesAdapter

/**
 * A custom message's bubble: a content of a type this client does not know carries nothing to
 * show, so the bubble has the sender, time and status alone.
 */
class CustomHolder(adapter: MessagesAdapter, parent: ViewGroup) : MessageHolder(adapter, parent)
