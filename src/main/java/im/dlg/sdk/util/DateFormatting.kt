/*
 * Formats message timestamps, given in epoch milliseconds, and compares them by calendar day.
 * formatTime and formatDate build a new formatter on each call.
 */
package im.dlg.sdk.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates of messages in the user's locale.
 */
object DateFormatting {

    fun formatTime(date: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(date))

    /**
     * "5 March", or "5 Mar 2024" with the year.
     */
    fun formatDate(date: Long, withYear: Boolean): String =
        SimpleDateFormat(if (withYear) "d MMM yyyy" else "d MMMM", Locale.getDefault()).format(Date(date))

    /**
     * Uses the default time zone, and both year and day of year must match. For example, 23:59 on
     * 31 Dec and 00:01 on the next 1 Jan are two different days.
     */
    fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
