/*
 * Checks the Megapolis application as the signed-in Ann: the SDK settings it applies, the main
 * screen's pages and menu, the menu actions, the location tracker that a granted permission
 * starts, and the React native module. setUp starts a MessengerServer with a bot and Ann, signs
 * her in and opens DialogMainActivity. Robolectric's shadows only record started activities and
 * services, and nextStarted waits for the next one and takes it, so each action is matched to the
 * intent it produced.
 */
package im.educom.megapolis;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.crashlytics.android.Crashlytics;
import com.facebook.react.ReactInstanceManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.Peer;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.activity.DialogMainActivity;
import im.dlg.sdk.util.RecyclerListRow;
import im.dlg.sdk.view.adapters.BasePagerAdapter;
import im.dlg.ui.elegant.views.fragments.DialogsListFragment;
import im.educom.megapolis.location.TrackerService;
import im.educom.megapolis.react.MegapolisReactModule;
import im.educom.megapolis.react.ReactFragment;
import io.fabric.sdk.android.Fabric;
import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private MessengerServer server;
    private int bot;
    private DialogMainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        // The bot is the only user added with the last flag true; its nickname megapolisbot is
        // what openShortname gets in the last test.
        bot = server.addUser("+15551101", "Megapolis bot", "megapolisbot", true);
        server.addUser("+15551102", "Ann", "ann", false);
        MessengerCore messenger = DialogSDK.get().getMessenger();
        await(messenger.startPhoneAuth("+15551102"));
        await(messenger.validateCode(server.codeFor("+15551102")));
        main = Robolectric.buildActivity(DialogMainActivity.class).setup().get();
        // Draining the main looper runs what the activity posted while starting, before any test
        // reads its views, menu or requests.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities(); // the permission request
    }

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        server.stop();
    }

    /**
     * Waits until an activity start is queued on the shadow, then removes and returns it; peek
     * leaves the queue as it is, while get takes from it.
     */
    private Intent nextStarted(Activity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A chat intent counts as the bot's only if its EXTRA_PEER bytes decode to the bot's user peer
     * and it asks to compose; a missing compose flag reads as false and fails.
     */
    private void assertOpensTheBotsChat(Activity activity) throws Exception {
        Intent chat = nextStarted(activity);
        assertEquals(Peer.user(bot), Peer.fromBytes(chat.getByteArrayExtra(ConversationIntents.EXTRA_PEER)));
        assertTrue(chat.getBooleanExtra(ConversationIntents.EXTRA_COMPOSE, false));
    }

    @Test
    public void setupSdkConfiguresTheSdkAndTheMainScreenShowsTheDialogsTheReactTabsAndTheMenu() {
        DialogSDK sdk = DialogSDK.get();
        assertEquals("Megapolis", sdk.getAppName());
        assertEquals("1.0", sdk.getAppVersion());
        assertTrue(sdk.getMessageDelegate() instanceof Application.MegapolisDelegate);
        assertTrue(sdk.isSupportCall() && sdk.getConfig().invitesEnabled);
        assertNotNull(Fabric.getKit(Crashlytics.class));

        BasePagerAdapter pages = (BasePagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        assertTrue(pages.getItem(0) instanceof DialogsListFragment);
        String[] components = {"MegapolisExplore", "MegapolisSchedule", "MegapolisSights"};
        for (int i = 0; i < 3; i++) {
            // The React pages are the last three, in this order: with five pages, for example, i
            // from 0 to 2 reads pages 2, 3 and 4. Each has its component name and a launch-options
            // bundle whose locale is the device's default language.
            Bundle args = pages.getItem(pages.getCount() - 3 + i).getArguments();
            assertEquals(components[i], args.getString(ReactFragment.Companion.getComponentNameKey()));
            assertEquals(Locale.getDefault().getLanguage(),
                    args.getBundle(ReactFragment.Companion.getLaunchOptionsKey()).getString("locale"));
        }
        Menu menu = shadowOf(main).getOptionsMenu();
        assertEquals("Bot helper", menu.getItem(0).getTitle());
        assertEquals("Call center", menu.getItem(1).getTitle());
    }

    @Test
    public void theMenuRowsOpenTheBotsChatAndDialTheCallCenter() throws Exception {
        List<RecyclerListRow> rows = DialogSDK.get().getMessageDelegate().getMenuItems(main);
        // The rows come from the delegate rather than the options menu: row 0 opens the bot's chat
        // and row 1 dials the call center.
        rows.get(0).getAction().run();
        assertOpensTheBotsChat(main);
        rows.get(1).getAction().run();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+79996314857", dial.getDataString());
    }

    @Test
    public void grantingFineLocationStartsTheTrackerThatTakesTheLocation() {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // The permission is granted on the shadow application before any result arrives, so the
        // activity sees it as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A granted result under the same request code but for another permission starts nothing,
        // so the activity checks which permission the result names.
        main.onRequestPermissionsResult(asked.requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(app).getNextStartedService());
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackerService.class.getName(), started.getComponent().getClassName());

        // The service is created and given one start command (flags 0, start id 1), as after
        // startService.
        TrackerService tracker = Robolectric.buildService(TrackerService.class, started).create().startCommand(0, 1).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        // A GPS fix at latitude 55.75 is pushed through the shadow LocationManager; idling the
        // looper delivers it, and the tracker must hold exactly that value (delta 0).
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(55.75, tracker.getLocation().getLatitude(), 0);
    }

    @Test
    public void theMegapolisModuleGivesItsConstantsOpensShortNamesAndViewsUris() throws Exception {
        ReactInstanceManager react = app.getReactApp().getReactInstanceManager();
        // The React host is resumed with the main activity before the native module is fetched
        // under the name Megapolis.
        react.onHostResume(main, null);
        MegapolisReactModule module = (MegapolisReactModule) react.getNativeModule("Megapolis");
        Map<String, Object> constants = module.getConstants();
        assertEquals(Locale.getDefault().getLanguage(), constants.get("locale"));
        assertEquals("Megapolis", constants.get("appName"));
        assertEquals("1.0", constants.get("appVersion"));

        // openShortname resolves the bot's nickname to its chat; openURI passes the address
        // unchanged to a VIEW intent.
        module.openShortname("megapolisbot");
        assertOpensTheBotsChat(main);
        module.openURI("https://example.org/sights");
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/sights", view.getDataString());
    }
}
