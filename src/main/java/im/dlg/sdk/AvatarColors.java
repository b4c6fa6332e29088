package im.dlg.sdk;

import android.content.Context;

/**
 * The colours avatars and sender names are told apart by, picked by id: the style's own, or the
 * default palette.
 */
public class AvatarColors {

    public static int[] getColors(Context context) {
        int[] colors = DialogSDK.get().getStyle().getColors();
        return colors != null ? colors : context.getResources().getIntArray(R.array.avatar_colors);
    }
}
