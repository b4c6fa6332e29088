/*
 * Converts an ARGB int to "#RRGGBB", masking off the alpha byte.
 */
@file:JvmName("ColorUtils")

package im.dlg.sdk.react

fun toHexColor(color: Int): String {
	return String.format("#%06X", 0xFFFFFF and color)
}
