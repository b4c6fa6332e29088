/*
 * Checks that installing ElegantModule as the SDK's message delegate turns the main activity into
 * a two-page screen with tabs. The test starts a local MessengerServer and points the SDK at it
 * through the im.dlg.endpoint system property. It signs in by phone code, then swaps the delegate
 * before building DialogMainActivity. tearDown resets the property, the delegate and the server,
 * which are shared by the whole process, so later tests see the base UI module again.
 */
package im.dlg.ui.elegant;

import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.dlg.core.MessengerCore;
import im.dlg.sdk.BaseUiModule;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.activity.DialogMainActivity;
import im.dlg.sdk.react.ReactFragment;
import im.dlg.ui.elegant.views.activities.ComposeMenuController;
import im.dlg.ui.elegant.views.fragments.DialogsListFragment;
import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class ElegantModuleTest {

    private final MessengerServer server = new MessengerServer();

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        DialogSDK.get().setMessageDelegate(new BaseUiModule());
        server.stop();
    }

    @Test
    public void theMainScreenIsTheDialogsListThenDiscoverInIconTabs() throws Exception {
        server.start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        MessengerCore messenger = DialogSDK.get().getMessenger();
        await(messenger.startPhoneAuth("+15551001"));
        await(messenger.validateCode(server.codeFor("+15551001")));
        // The delegate is swapped after sign-in but before the activity below is built, so that
        // activity's controller and pages come from ElegantModule.
        DialogSDK.get().setMessageDelegate(new ElegantModule());
        // Call support is switched off before setup, and the page count below is checked with it
        // off.
        DialogSDK.get().setSupportCall(false);

        DialogMainActivity main = Robolectric.buildActivity(DialogMainActivity.class).setup().get();
        assertTrue(main.getController() instanceof ComposeMenuController);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(0) instanceof DialogsListFragment);
        assertTrue(pages.getItem(1) instanceof ReactFragment);
        // Tab index 1, the Discover page, must show only an icon and no text.
        TabLayout.Tab discover = ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1);
        assertNull(discover.getText());
        assertNotNull(discover.getIcon());
    }
}
