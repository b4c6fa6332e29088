package im.dlg.sdk.controllers.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.activity.BaseActivity;

/**
 * The profile of the user of its intent (DialogSDK.openProfile): hosts the UI module's profile
 * fragment for them.
 */
public class ProfileActivity extends BaseActivity {

    public static final String EXTRA_UID = "uid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        int uid = getIntent().getIntExtra(EXTRA_UID, 0);
        Fragment profile = DialogSDK.get().getMessageDelegate().getProfileSettings(uid).createProfileFragment(uid);
        if (profile != null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commit();
        }
    }
}
