package im.dlg.ui.elegant.views.activities;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.dlg.sdk.controllers.activity.DialogMainActivity;
import im.dlg.sdk.util.AppServices;
import im.dlg.ui.elegant.R;
import im.dlg.ui.elegant.views.fragments.signup.SignupConfirmFragment;
import im.dlg.ui.elegant.views.fragments.signup.SignupFragment;
import server.MessengerServer;

/**
 * The app's module (an ElegantModule) supplies the sign-up screens; the SDK's default module
 * supplies none, so these tests host them in AuthActivityEx the way ElegantModule builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityExTest {

    private MessengerServer server;
    private AuthActivityEx activity;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        activity = Robolectric.buildActivity(AuthActivityEx.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        server.stop();
    }

    private View show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    // Clicks the button and idles the main looper until the screen shows the outcome.
    private static void click(View screen, int button, BooleanSupplier outcome) throws InterruptedException {
        screen.findViewById(button).performClick();
        idleUntil(outcome);
    }

    @Test
    public void aNewUserSignsUpWithTheCodeTheServerSentAndTheMainScreenOpens() throws Exception {
        View phone = show(new SignupFragment());
        ((EditText) phone.findViewById(R.id.phone)).setText("+15550301");
        click(phone, R.id.send_code, () -> server.codeFor("+15550301") != null);
        Thread.sleep(200);
        View code = show(new SignupConfirmFragment());
        ((EditText) code.findViewById(R.id.code)).setText(server.codeFor("+15550301"));
        click(code, R.id.confirm, activity::isFinishing);

        assertTrue(AppServices.messenger().isLoggedIn());
        assertEquals(DialogMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyPhoneIsRefusedWithTheServersError() throws Exception {
        View phone = show(new SignupFragment());
        click(phone, R.id.send_code, () -> ((TextView) phone.findViewById(R.id.error)).length() > 0);

        assertEquals("PHONE_NUMBER_INVALID", ((TextView) phone.findViewById(R.id.error)).getText().toString());
        assertNull(server.codeFor(""));
    }

    @Test
    public void aWrongCodeShowsTheServersError() throws Exception {
        await(AppServices.messenger().startPhoneAuth("+15550302"));
        View code = show(new SignupConfirmFragment());
        ((EditText) code.findViewById(R.id.code)).setText(server.codeFor("+15550302").equals("00000") ? "00001" : "00000");
        click(code, R.id.confirm, () -> ((TextView) code.findViewById(R.id.error)).length() > 0);

        assertEquals("PHONE_CODE_INVALID", ((TextView) code.findViewById(R.id.error)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
