package im.dlg.sdk;

/**
 * The SDK's colours. A null {@code colors} keeps the default palette.
 */
public class DialogStyle {

    private int[] colors;
    private int mainColor = 0xFF3F51B5;
    private int iconTintColor = 0xFF757575;
    private int textColor = 0xDE000000;

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getMainColor() {
        return mainColor;
    }

    public int getIconTintColor() {
        return iconTintColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
