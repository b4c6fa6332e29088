package im.dlg.sdk.controllers.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import im.dlg.core.entity.GroupType;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.controllers.settings.BaseGroupSettings;
import im.dlg.sdk.util.AppServices;

/**
 * The info of the group or channel of its intent (DialogSDK.viewGroup): hosts the UI module's info
 * fragment for it.
 */
public class GroupInfoActivity extends BaseActivity {

    public static final String EXTRA_GID = "gid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        int gid = getIntent().getIntExtra(EXTRA_GID, 0);
        BaseGroupSettings settings = DialogSDK.get().getMessageDelegate().getGroupSettings(gid);
        Fragment info = AppServices.messenger().group(gid).type == GroupType.CHANNEL
                ? settings.createChannelInfoFragment(gid) : settings.createGroupInfoFragment(gid);
        if (info != null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commit();
        }
    }
}
