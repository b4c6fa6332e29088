/*
 * Immutable description of one list row: label and colour, two position flags, a click action, and
 * an icon with optional tint.
 */
package im.dlg.sdk.util

data class RecyclerListRow(
        val text: String, 
        val textColor: Int, 
        val isOnTop: Boolean, 
        val isRawLast: Boolean,
        val action: Runnable, 
        val iconRes: Int,
        val isIconTinted: Boolean, 
        val iconTintColor: Int
)
