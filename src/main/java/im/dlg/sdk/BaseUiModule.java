package im.dlg.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import im.dlg.core.entity.Peer;
import im.dlg.sdk.controllers.activity.DialogMainActivity;
import im.dlg.sdk.controllers.activity.main.MainActivityController;
import im.dlg.sdk.controllers.calls.BaseCallFragment;
import im.dlg.sdk.controllers.calls.BaseCallFragment2;
import im.dlg.sdk.controllers.settings.BaseGroupSettings;
import im.dlg.sdk.controllers.settings.BaseProfileSettings;
import im.dlg.sdk.tabs.NewTab;
import im.dlg.sdk.util.RecyclerListRow;
import im.dlg.sdk.view.adapters.BasePagerAdapter;

/**
 * The UI module: supplies the screens and hooks of the main screen.
 */
public class BaseUiModule {

    public MainActivityController createMainActivityController(DialogMainActivity mainActivity) {
        return new MainActivityController(mainActivity);
    }

    public PagerAdapter createPagerAdapter(FragmentManager fragmentManager, Activity activity) {
        return new BasePagerAdapter(fragmentManager, activity);
    }

    /**
     * The chat screen of the peer, hosted by ChatActivity; none by default.
     */
    public Fragment createChatFragment(Peer peer) {
        return null;
    }

    /**
     * The sign-in screen the launcher opens while the messenger is not signed in; none by default.
     */
    public Intent getAuthIntent(Context context) {
        // Null means no sign-in screen: the launcher then builds the main screen even while signed
        // out.
        return null;
    }

    public Fragment createSignupFragment() {
        return null;
    }

    public Fragment createSignupConfirmFragment() {
        return null;
    }

    /**
     * The call screen, hosted by CallActivity under the call buttons.
     */
    public BaseCallFragment createCallFragment() {
        return new BaseCallFragment2();
    }

    /**
     * The profile screen of the user (DialogSDK.openProfile); none by default.
     */
    public BaseProfileSettings getProfileSettings(int id) {
        return new BaseProfileSettings();
    }

    /**
     * The info screens of the group (DialogSDK.viewGroup); none by default.
     */
    public BaseGroupSettings getGroupSettings(int id) {
        return new BaseGroupSettings();
    }

    /**
     * Whether the module is the elegant one, whose main screen tabs are icons.
     */
    public boolean isElegant() {
        // Icons are set only when the pager adapter is a BasePagerAdapter.
        return false;
    }

    public List<NewTab> getTabs() {
        // A new list on each call, so callers may add to it.
        return new ArrayList<>();
    }

    public ArrayList<RecyclerListRow> getMenuItems(Context context) {
        return new ArrayList<>();
    }

    public List<String> getPermissions() {
        // An empty list makes the launcher skip the permission request.
        return new ArrayList<>();
    }

    /**
     * The launcher calls this with every permissions result, whatever its request code.
     */
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
    }
}
