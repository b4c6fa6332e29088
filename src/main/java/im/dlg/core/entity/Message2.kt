package im.dlg.core.entity

/** The UI's second name for Message: the same class. */
typealias Message2 = Message
