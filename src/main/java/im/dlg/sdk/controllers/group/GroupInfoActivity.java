package im.dlg.sdk.controllers.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.GroupType;
import im.dlg.core.viewmodel.Group;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.dispatch.AsyncRunnerArray;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.controllers.settings.BaseGroupSettings;
import im.dlg.sdk.util.AppServices;

/**
 * The info of the group or channel of its intent (DialogSDK.viewGroup): a header (avatar, title,
 * creator, message and call buttons) for the UI module's info fragment, which is added once the
 * group, its members and its creator are loaded.
 */
public class GroupInfoActivity extends BaseActivity {

    public static final String EXTRA_GID = "gid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // On recreation the fragment manager restores the fragment it added, so adding it again
        // would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        int gid = getIntent().getIntExtra(EXTRA_GID, 0);
        MessengerCore messenger = AppServices.messenger();
        Group group = messenger.group(gid);
        // The order matters. The group loads first so its member list is filled, then every member
        // loads in parallel, then the creator. The lambda ignores e, so the fragment is added
        // after a failed step too.
        messenger.preloadGroup(gid).flatMap(loaded -> AsyncRunnerArray.parallel(group.members.get())
                .mapEach(member -> messenger.preloadUser(member.getUid())).join())
                .flatMap(members -> messenger.preloadUser(group.creatorId)).after((creator, e) -> MainThread.post(() -> {
            BaseGroupSettings settings = DialogSDK.get().getMessageDelegate().getGroupSettings(gid);
            // A delegate that returns null leaves only the header.
            Fragment info = group.type == GroupType.CHANNEL
                    ? settings.createChannelInfoFragment(gid) : settings.createGroupInfoFragment(gid);
            // isFinishing skips the add when the user has left during the load.
            // commitAllowingStateLoss lets the add run even after the state was saved.
            if (info != null && !isFinishing()) {
                // This lets the fragment's menu items join this activity's options menu.
                info.setHasOptionsMenu(true);
                getSupportFragmentManager().beginTransaction().add(R.id.group_info_container, info).commitAllowingStateLoss();
            }
        }));
    }
}
