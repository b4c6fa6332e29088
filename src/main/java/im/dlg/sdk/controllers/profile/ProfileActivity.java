package im.dlg.sdk.controllers.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import im.dlg.core.MessengerCore;
import im.dlg.runtime.MainThread;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.util.AppServices;

/**
 * The profile of the user of its intent (DialogSDK.openProfile): the message and call buttons,
 * under them the UI module's profile fragment for the user, once the user is loaded.
 */
public class ProfileActivity extends BaseActivity {

    public static final String EXTRA_UID = "uid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // This is 0 when the extra is missing.
        int uid = getIntent().getIntExtra(EXTRA_UID, 0);
        MessengerCore messenger = AppServices.messenger();
        // The user is preloaded before the full profile is fetched. The title is set whether or
        // not either step failed.
        messenger.preloadUser(uid).flatMap(found -> messenger.loadFullUser(uid)).after((user, e) -> MainThread.post(() -> {
            setTitle(messenger.user(uid).name.get());
            // After recreation the fragment manager has restored the profile fragment, so only the
            // title is refreshed.
            if (savedInstanceState != null) {
                return;
            }
            Fragment profile = DialogSDK.get().getMessageDelegate().getProfileSettings(uid).createProfileFragment(uid);
            // isFinishing skips the add when the user has left. commitAllowingStateLoss lets it
            // run after the state was saved.
            if (profile != null && !isFinishing()) {
                getSupportFragmentManager().beginTransaction().add(R.id.profile_container, profile).commitAllowingStateLoss();
            }
        }));
    }
}
