package im.dlg.sdk.controllers.settings;

import android.support.v4.app.Fragment;

/**
 * The UI module's profile screen.
 */
public class BaseProfileSettings {

    /**
     * The profile of the user, hosted by ProfileActivity; none by default.
     */
    public Fragment createProfileFragment(int uid) {
        // A null here leaves ProfileActivity with only its buttons.
        return null;
    }
}
