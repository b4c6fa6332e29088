package im.dlg.core;

import im.dlg.core.entity.Peer;
import im.dlg.core.entity.content.ServiceContent;

import java.util.Locale;

/**
 * Texts the screens show for file sizes, durations and service messages.
 */
public class MessageFormatter {

    /**
     * "512 B", "2.0 KB", "1.5 MB".
     */
    public String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        return size < 1024 * 1024 ? String.format(Locale.US, "%.1f KB", size / 1024f)
                : String.format(Locale.US, "%.1f MB", size / (1024f * 1024));
    }

    /**
     * Seconds as "m:ss".
     */
    public String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The server writes the whole text of the event.
     */
    public CharSequence formatServiceMessage(Peer peer, int senderId, ServiceContent content) {
        return content.getText();
    }
}
