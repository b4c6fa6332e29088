package im.dlg.core;

import im.dlg.core.entity.DialogItem;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.content.ServiceContent;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Texts the screens show for file sizes, durations, service messages, dialog dates and previews,
 * and typing.
 */
public class MessageFormatter {

    /**
     * "512 B", "2.0 KB", "1.5 MB".
     */
    public String formatFileSize(long size) {
        // Below 1024 the exact byte count is shown. 1024 itself gives "1.0 KB".
        if (size < 1024) {
            return size + " B";
        }
        // KB and MB are powers of 1024, shown with one decimal in the US locale, so the separator
        // is a dot. For example, 1572864 bytes gives "1.5 MB", and sizes past a gigabyte stay in
        // MB.
        return size < 1024 * 1024 ? String.format(Locale.US, "%.1f KB", size / 1024f)
                : String.format(Locale.US, "%.1f MB", size / (1024f * 1024));
    }

    /**
     * Seconds as "m:ss".
     */
    public String formatDuration(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The server writes the whole text of the event.
     */
    public CharSequence formatServiceMessage(Peer peer, int senderId, ServiceContent content) {
        return content.getText();
    }

    /**
     * A dialog's date: its time when it is today, else its day.
     */
    public CharSequence formatDate(long date) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date);
        Calendar today = Calendar.getInstance();
        // Both calendars use the default time zone, so "today" is the device's local day. The same
        // day-of-year in another year does not count.
        boolean sameDay = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        // Both formats use the default locale's short style.
        return (sameDay ? DateFormat.getTimeInstance(DateFormat.SHORT) : DateFormat.getDateInstance(DateFormat.SHORT))
                .format(new Date(date));
    }

    /**
     * A dialog's preview: its last message.
     */
    public String formatMessage(DialogItem dialog) {
        return dialog.getText();
    }

    public CharSequence typingPlaceholder() {
        return "typing…";
    }

    public CharSequence formatTyping(String name) {
        return name + " is typing…";
    }

    public CharSequence formatTypingCount(int count) {
        return count + " people are typing…";
    }
}
