/*
 * Hosts ReactFragment in a bare FragmentActivity. It checks that the component name and launch
 * options reach the ReactRootView and that the shared React instance manager follows the host's
 * resume and pause; a fragment with no component name must fail.
 */
package im.educom.megapolis.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import im.educom.megapolis.Application;

@RunWith(RobolectricTestRunner.class)
public class ReactFragmentTest {

    /**
     * JUnit makes a new test object for each test, so each test gets its own host activity,
     * already through setup().
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final ReactApp reactApp = ((Application) RuntimeEnvironment.getApplication()).getReactApp();

    private void show(ReactFragment fragment) {
        // commitNow attaches the fragment at once, and the looper drain then runs what it posted.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostsItsComponentWithItsLaunchOptionsAndFollowsTheActivity() {
        Bundle options = new Bundle();
        options.putString("locale", "ru");
        ReactFragment fragment = reactApp.createFragment("MegapolisExplore", options);
        show(fragment);

        ReactRootView root = (ReactRootView) fragment.getView();
        assertEquals("MegapolisExplore", root.getJSModuleName());
        assertEquals("ru", root.getAppProperties().getString("locale"));
        assertEquals(LifecycleState.RESUMED, reactApp.getReactInstanceManager().getLifecycleState());
        host.pause();
        assertEquals(LifecycleState.BEFORE_RESUME, reactApp.getReactInstanceManager().getLifecycleState());
    }

    @Test(expected = IllegalStateException.class)
    public void failsWithoutAComponentName() {
        // A fragment built without arguments has no component name, and showing it throws
        // IllegalStateException.
        show(new ReactFragment());
    }
}
