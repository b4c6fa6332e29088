/*
 * Holds the colours the SDK's views are drawn with, as ARGB ints, in the one DialogStyle owned by
 * DialogSDK. Only the avatar palette can be replaced, through setColors; every other colour keeps
 * the default given here.
 */
package im.dlg.sdk;

/**
 * The SDK's colours. A null {@code colors} keeps the default palette.
 */
public class DialogStyle {

    /**
     * Null until setColors is called; AvatarColors.getColors then uses the R.array.avatar_colors
     * resource instead.
     */
    private int[] colors;
    private int primaryColor = 0xFF3F51B5;
    private int iconTintColor = 0xFF757575;
    /**
     * The top byte is alpha, so this is black at alpha 0xDE of 0xFF; secondaryTextColor below is
     * black at alpha 0x8A.
     */
    private int textColor = 0xDE000000;
    // Message states: grey sent, blue received, green read, light grey pending, red failed.
    private int sentColor = 0xFF9E9E9E;
    private int deliveredColor = 0xFF1E88E5;
    private int readColor = 0xFF43A047;
    private int pendingColor = 0xFFBDBDBD;
    private int errorColor = 0xFFE53935;
    // Chat and dialogs list
    private int dividerColor = 0xFF9E9E9E;
    private int serviceTextColor = 0xFF757575;
    private int secondaryTextColor = 0x8A000000;
    private int typingTextColor = 0xFF1E88E5;
    private int counterBackgroundColor = 0xFF1E88E5;
    private int counterOutlineColor = 0xFFFFFFFF;
    private int counterTextColor = 0xFFFFFFFF;

    public int[] getColors() {
        return colors;
    }

    /**
     * The array is kept as given, not copied, so later changes to it show in the palette.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getIconTintColor() {
        return iconTintColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getSentColor() {
        return sentColor;
    }

    public int getDeliveredColor() {
        return deliveredColor;
    }

    public int getReadColor() {
        return readColor;
    }

    public int getPendingColor() {
        return pendingColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getServiceTextColor() {
        return serviceTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public int getTypingTextColor() {
        return typingTextColor;
    }

    public int getCounterBackgroundColor() {
        return counterBackgroundColor;
    }

    public int getCounterOutlineColor() {
        return counterOutlineColor;
    }

    public int getCounterTextColor() {
        return counterTextColor;
    }
}
