/*
 * Checks app startup under Robolectric. The manifest's application must be a BaseApplication and
 * must be the one DialogSDK holds. Once a message delegate is set, launching DialogMainActivity
 * must show a pager backed by a BasePagerAdapter.
 */
package im.dlg.sdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import im.dlg.sdk.controllers.activity.DialogMainActivity;
import im.dlg.sdk.view.adapters.BasePagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void manifestApplicationStartsTheSdkAndTheLauncherShowsThePager() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertSame(RuntimeEnvironment.getApplication(), DialogSDK.get().getApplication());

        DialogSDK.get().setMessageDelegate(new BaseUiModule());
        DialogMainActivity activity = Robolectric.buildActivity(DialogMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertTrue(pager.getAdapter() instanceof BasePagerAdapter);
    }
}
