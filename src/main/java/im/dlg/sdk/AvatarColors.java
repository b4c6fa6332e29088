package im.dlg.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import im.dlg.runtime.android.AppRuntime;

/**
 * The colours avatars and sender names are told apart by, picked by id: the style's own, or the
 * default palette.
 */
public class AvatarColors {

    public static int[] getColors(Context context) {
        int[] colors = DialogSDK.get().getStyle().getColors();
        // A style with no colours set falls back to the R.array.avatar_colors palette.
        return colors != null ? colors : context.getResources().getIntArray(R.array.avatar_colors);
    }

    /**
     * A drawable of the app's resources, for the icons the style tints.
     */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppRuntime.getContext(), resId);
    }
}
