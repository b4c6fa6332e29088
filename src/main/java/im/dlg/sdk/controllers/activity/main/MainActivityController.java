/*
 * Lays out the main screen from the UI module: the activity_main layout, a ViewPager with the
 * module's adapter, and a TabLayout tied to it. The options menu is filled from the module's menu
 * rows each time it is built.
 */
package im.dlg.sdk.controllers.activity.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import im.dlg.sdk.BaseUiModule;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.activity.DialogMainActivity;
import im.dlg.sdk.controllers.fragment.BaseFragment;
import im.dlg.sdk.util.RecyclerListRow;
import im.dlg.sdk.view.adapters.BasePagerAdapter;

/**
 * Builds the main screen: the UI module's pager with its tabs, and its menu rows.
 */
public class MainActivityController {

    protected final DialogMainActivity mainActivity;

    public MainActivityController(DialogMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onCreate() {
        BaseUiModule module = DialogSDK.get().getMessageDelegate();
        mainActivity.setContentView(R.layout.activity_main);
        // The casts assume activity_main holds a ViewPager R.id.pager and a TabLayout R.id.tabs.
        ViewPager pager = (ViewPager) mainActivity.findViewById(R.id.pager);
        PagerAdapter adapter = module.createPagerAdapter(mainActivity.getSupportFragmentManager(), mainActivity);
        pager.setAdapter(adapter);
        TabLayout tabs = (TabLayout) mainActivity.findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per adapter page, so getTabAt below finds a tab for
        // each index under getCount.
        tabs.setupWithViewPager(pager);
        // An elegant module's tabs are icons.
        if (module.isElegant() && adapter instanceof BasePagerAdapter) {
            for (int i = 0; i < adapter.getCount(); i++) {
                tabs.getTabAt(i).setIcon(((BasePagerAdapter) adapter).getPageIcon(i));
            }
        }
    }

    /**
     * The main screen's first page, the dialogs list; none by default.
     */
    public BaseFragment createDialogsFragment() {
        return null;
    }

    public void onCreateOptionsMenu(Menu menu) {
        for (RecyclerListRow row : DialogSDK.get().getMessageDelegate().getMenuItems(mainActivity)) {
            menu.add(row.getText()).setIcon(row.getIconRes()).setOnMenuItemClickListener(item -> {
                // Returning true marks the click as handled.
                row.getAction().run();
                return true;
            });
        }
    }
}
