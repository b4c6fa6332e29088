/*
 * Drives the sign-up flow of AuthActivityEx against a local server: the phone screen, the code
 * screen, and then the main activity launch. Each test gets a fresh server and activity. The
 * helpers find the fragment in android.R.id.content, type into its fields and click. They then
 * poll the main looper until the expected outcome appears, because server answers arrive
 * asynchronously. The tests cover success, a stale answer that lands after the code screen
 * replaced the phone screen, and server errors shown in R.id.error.
 */
package im.dlg.ui.elegant.views.activities;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import server.MessengerServer;

/**
 * The app's module (an ElegantModule) supplies the sign-up screens that AuthActivityEx hosts.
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
        // Runs the activity's queued startup work so that shown() finds the phone screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        server.stop();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private View show(Fragment fragment) {
        // commitNow makes the fragment's view exist on return, so callers can reach its fields at
        // once.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    // Clicks the button and idles the main looper until the screen shows the outcome.
    private static void click(View screen, int button, BooleanSupplier outcome) throws InterruptedException {
        screen.findViewById(button).performClick();
        idleUntil(outcome);
    }

    // Types the phone and taps "Send code" until the app itself shows the code screen.
    private View sendCode(String number) throws InterruptedException {
        // The phone view is returned so a test can tap its button again after the screen has been
        // replaced.
        View phone = shown().getView();
        ((EditText) phone.findViewById(R.id.phone)).setText(number);
        click(phone, R.id.send_code, () -> shown() instanceof SignupConfirmFragment);
        return phone;
    }

    @Test
    public void aNewUserSignsUpWithTheCodeTheServerSentAndTheMainScreenOpens() throws Exception {
        sendCode("+15550301");
        View code = shown().getView();
        ((EditText) code.findViewById(R.id.code)).setText(server.codeFor("+15550301"));
        click(code, R.id.confirm, activity::isFinishing);

        assertTrue(AppServices.messenger().isLoggedIn());
        // The next started activity must be the main screen, and the auth activity finishes
        // itself.
        assertEquals(DialogMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAnswerThatComesBackAfterTheCodeScreenOpenedIsDropped() throws Exception {
        View phone = sendCode("+15550303");
        Fragment code = shown();
        // A second tap's answer reaches the sign-up screen after it was replaced
        phone.findViewById(R.id.send_code).performClick();
        // Waits up to 500 × 10 ms for the second answer to post work onto the main looper; the
        // assertion proves it arrived before the looper runs it.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();

        // Running the late answer must not replace the code screen that is already shown.
        assertSame(code, shown());
    }

    @Test
    public void anEmptyPhoneIsRefusedWithTheServersError() throws Exception {
        View phone = shown().getView();
        // The phone field is left empty, and the wait lasts until the server's error text is
        // shown.
        click(phone, R.id.send_code, () -> ((TextView) phone.findViewById(R.id.error)).length() > 0);

        assertEquals("PHONE_NUMBER_INVALID", ((TextView) phone.findViewById(R.id.error)).getText().toString());
        // The server issued no code for the empty phone.
        assertNull(server.codeFor(""));
    }

    @Test
    public void aWrongCodeShowsTheServersError() throws Exception {
        // Starts auth straight on the messenger, skipping the phone screen, then shows the code
        // screen by hand.
        await(AppServices.messenger().startPhoneAuth("+15550302"));
        View code = show(new SignupConfirmFragment());
        ((EditText) code.findViewById(R.id.code)).setText(server.codeFor("+15550302").equals("00000") ? "00001" : "00000");
        click(code, R.id.confirm, () -> ((TextView) code.findViewById(R.id.error)).length() > 0);

        assertEquals("PHONE_CODE_INVALID", ((TextView) code.findViewById(R.id.error)).getText().toString());
        // After a wrong code, no activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
