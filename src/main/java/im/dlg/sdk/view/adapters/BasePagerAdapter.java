/*
 * Supplies the main screen's pager with pages built once in the constructor, in this order: the
 * dialogs tab if the host's controller returns a fragment, the calls-history tab if the SDK
 * supports calls, then every tab the message delegate returns. Each page's fragment, title and
 * icon are read from the same list by position.
 */
package im.dlg.sdk.view.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.activity.DialogMainActivity;
import im.dlg.sdk.controllers.calls.CallsHistoryFragment;
import im.dlg.sdk.controllers.fragment.BaseFragment;
import im.dlg.sdk.tabs.NewTab;

/**
 * The main screen's pages: the dialogs list of the main screen's controller, the calls history when
 * calls are supported, then the UI module's tabs.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    private final List<NewTab> tabs = new ArrayList<>();

    public BasePagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        // The host activity must be a DialogMainActivity; any other activity throws
        // ClassCastException here.
        BaseFragment dialogs = ((DialogMainActivity) activity).getController().createDialogsFragment();
        // A null dialogs fragment leaves that tab out, which shifts the later tabs forward, for
        // example the calls tab to position 0.
        if (dialogs != null) {
            tabs.add(new NewTab(activity.getString(R.string.dialogs_title), dialogs, R.drawable.ic_dialogs));
        }
        if (DialogSDK.get().isSupportCall()) {
            tabs.add(new NewTab(activity.getString(R.string.calls_title), new CallsHistoryFragment(), R.drawable.ic_calls));
        }
        tabs.addAll(DialogSDK.get().getMessageDelegate().getTabs());
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
        // position yet. It returns the instance the tab holds.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    /**
     * Icon resource for a page. It is not part of FragmentPagerAdapter and is read by whatever
     * draws the tab icons.
     */
    public int getPageIcon(int position) {
        return tabs.get(position).getIcon();
    }
}
