package im.dlg.sdk.controllers.group;

import android.os.Bundle;

import im.dlg.core.MessengerCore;
import im.dlg.runtime.Logger;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.controllers.fragment.ValueBinder;
import im.dlg.sdk.util.AppServices;

/**
 * The screen of a user's profile (EXTRA_UID) or of a group's info (EXTRA_GID), titled with its name.
 */
public class GroupInfoActivity extends BaseActivity {

    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_GID = "gid";

    private final ValueBinder binder = new ValueBinder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessengerCore messenger = AppServices.messenger();
        int gid = getIntent().getIntExtra(EXTRA_GID, 0);
        int uid = getIntent().getIntExtra(EXTRA_UID, 0);
        ObservableValue<String> name = gid != 0 ? messenger.group(gid).name : messenger.user(uid).name;
        binder.bind(name, (value, source) -> MainThread.post(() -> setTitle(value)));
        (gid != 0 ? messenger.preloadGroup(gid) : messenger.preloadUser(uid)).failure(e -> Logger.error("GroupInfoActivity", e));
    }

    @Override
    protected void onDestroy() {
        binder.unbindAll();
        super.onDestroy();
    }
}
