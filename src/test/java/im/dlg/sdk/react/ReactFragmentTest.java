/*
 * Hosts a ReactFragment in a plain FragmentActivity and follows its React instance manager through
 * the activity lifecycle. Adding the fragment resumes the manager, pausing the host moves it to
 * BEFORE_RESUME, and removing the fragment unmounts the root view and drops the DialogBridge
 * module. Adding a fragment without a "component" argument throws a NullPointerException.
 */
package im.dlg.sdk.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.common.LifecycleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReactFragmentTest {

    /**
     * Built as a field initializer, so each test instance gets a fresh host that is already
     * resumed.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();

    private void show(ReactFragment fragment) {
        // commitNow adds the fragment into the content view synchronously. Idling then runs any
        // work it posted.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostsItsComponentAndFollowsTheActivity() {
        ReactFragment fragment = new ReactFragment();
        Bundle args = new Bundle();
        args.putString("component", "DialogDiscover");
        fragment.setArguments(args);
        show(fragment);

        // The "component" argument becomes the JS module name of the root view.
        assertEquals("DialogDiscover", fragment.getReactRootView().getJSModuleName());
        assertEquals(LifecycleState.RESUMED, fragment.getReactInstanceManager().getLifecycleState());
        host.pause();
        assertEquals(LifecycleState.BEFORE_RESUME, fragment.getReactInstanceManager().getLifecycleState());

        host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // After removal, the root view has no module name and the manager no longer returns the
        // bridge module.
        assertNull(fragment.getReactRootView().getJSModuleName());
        assertNull(fragment.getReactInstanceManager().getNativeModule("DialogBridge"));
    }

    @Test(expected = NullPointerException.class)
    public void failsWithoutAComponentName() {
        ReactFragment fragment = new ReactFragment();
        fragment.setArguments(new Bundle());
        show(fragment);
    }
}
