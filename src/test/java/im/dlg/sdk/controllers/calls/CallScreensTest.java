/*
 * Drives the call screens against a local MessengerServer with two signed-in cores: the SDK's own
 * messenger (ann) and a separate core (bob). Bob's call to ann makes the SDK start CallActivity.
 * The tests rebuild that activity from the started intent, click through answer, mute, speaker,
 * video, screen share and hang-up, and check both the views and ann's ActiveCall. Other tests open
 * DialogMainActivity with one finished call listed and check that tapping it dials again,
 * including across a permission prompt and a recreate. setUp must set the endpoint property before
 * any sign-in, and tearDown undoes it and resets call support.
 */
package im.dlg.sdk.controllers.calls;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import im.dlg.core.MessengerCore;
import im.dlg.core.call.ActiveCall;
import im.dlg.core.call.CallState;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.ServiceContentType;
import im.dlg.runtime.media.VideoSource;
import im.dlg.sdk.BaseUiModule;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.activity.DialogMainActivity;
import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    private MessengerServer server;
    private MessengerCore ann;
    private MessengerCore bob;
    private ShadowApplication app;
    private CallActivity activity;
    private ActiveCall call;

    @Before
    public void setUp() throws Exception {
        // The server starts first, because its endpoint feeds both the system property and bob's
        // core.
        server = new MessengerServer().start();
        // Set before the SDK's messenger signs in. tearDown clears it so no later test sees this
        // server's endpoint.
        System.setProperty("im.dlg.endpoint", server.endpoint());
        ann = signIn(DialogSDK.get().getMessenger(), "+15550301");
        // Bob gets his own core, with file storage under target/files, so two users can talk over
        // the one server.
        bob = signIn(new MessengerCore(server.endpoint(), new File("target/files")), "+15550302");
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        // historyPage turns call support on in the shared SDK, so it is switched off again here.
        DialogSDK.get().setSupportCall(false);
        server.stop();
    }

    private MessengerCore signIn(MessengerCore core, String phone) throws Exception {
        // The phone is registered on the server before auth starts. The code is then read back
        // from the server and validated, with both steps awaited.
        server.addUser(phone, phone, null, false);
        await(core.startPhoneAuth(phone));
        await(core.validateCode(server.codeFor(phone)));
        return core;
    }

    /**
     * Bob calls the SDK's user, whose call screen opens.
     */
    private void ringing() throws Exception {
        // await with a handler adapts the then/failure promise of doCall into a blocking result,
        // or a thrown error.
        ActiveCall bobCall = await(h -> bob.doCall(Peer.user(ann.myUid())).then(h::onResult).failure(h::onError));
        // The call reaches ann's core asynchronously, so this polls until her core knows the
        // handle.
        idleUntil(() -> ann.findCall(bobCall.getHandle()) != null);
        call = ann.findCall(bobCall.getHandle());
        // The SDK started the call screen itself. Building the activity from that same intent
        // gives it the SDK's extras.
        activity = Robolectric.buildActivity(CallActivity.class, app.getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the main looper after the click so handlers posted by it run before any assertion.
     * The view is returned so its selected state can be read.
     */
    private View click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void theButtonsFollowTheCall() throws Exception {
        ringing();
        View incoming = activity.findViewById(R.id.linear_layout_incoming_call);
        View ongoing = activity.findViewById(R.id.linear_layout_ongoing_call);
        // While ringing, the incoming row is visible and the ongoing row is INVISIBLE rather than
        // GONE.
        assertTrue(incoming.getVisibility() == View.VISIBLE && ongoing.getVisibility() == View.INVISIBLE);

        click(R.id.button_answer);
        // Answering goes through the server, so this polls until the rows switch. The incoming row
        // then becomes GONE.
        idleUntil(() -> ongoing.getVisibility() == View.VISIBLE && incoming.getVisibility() == View.GONE);
        // Each click toggles: the first mute and speaker clicks select those buttons, and the
        // second mute click on the next line deselects it.
        assertTrue(click(R.id.button_mute).isSelected() && click(R.id.button_speaker).isSelected());
        assertFalse(click(R.id.button_mute).isSelected());

        click(R.id.button_end_call);
        // Hanging up ends with the activity finishing, which is polled.
        idleUntil(activity::isFinishing);
    }

    @Test
    public void videoAndScreenShareStartAndStopTracks() throws Exception {
        ringing();
        // Answers through the core instead of the button, then waits for IN_PROGRESS before
        // touching video.
        ann.answerCall(Peer.user(bob.myUid()));
        idleUntil(() -> call.getCallState().get() == CallState.IN_PROGRESS);
        // Camera permission is granted before the video click.
        app.grantPermissions(Manifest.permission.CAMERA);
        click(R.id.button_video);
        click(R.id.button_switch_camera);
        // After the camera switch, the first video track reports BACK as its source.
        assertEquals(VideoSource.BACK, call.getVideoTracks().get().first().getSource());

        click(R.id.button_screen_share);
        // Screen share starts an activity for result. A cancelled result must leave both the video
        // and share buttons enabled.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.findViewById(R.id.button_video).isEnabled()
                && activity.findViewById(R.id.button_screen_share).isEnabled());
        click(R.id.button_screen_share);
        // RESULT_OK with an empty intent starts sharing. The first child of call_video then holds
        // two tiles.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        ViewGroup tiles = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.call_video)).getChildAt(0);
        assertTrue(call.getScreenShareState().get() && tiles.getChildCount() == 2);

        // Tapping the share tile opens a dialog, and its positive button is pressed. Turning video
        // off after that must leave no video tracks and no tiles.
        click(R.id.call_screen_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(R.id.button_video);
        assertTrue(call.getVideoTracks().get().isEmpty() && tiles.getChildCount() == 0);
    }

    /**
     * Ann's call to Bob, ended by Bob, on the calls page of Ann's main screen.
     */
    private ActivityController<DialogMainActivity> historyPage() throws Exception {
        // Ann calls bob, and bob ends the call once his core has seen it. Waiting for ENDED means
        // the call is over before the main screen is built.
        ActiveCall first = await(h -> ann.doCall(Peer.user(bob.myUid())).then(h::onResult).failure(h::onError));
        idleUntil(() -> bob.findCall(first.getHandle()) != null);
        bob.endCall(Peer.user(ann.myUid()));
        idleUntil(() -> first.getCallState().get() == CallState.ENDED);

        // Turns call support on and installs a plain delegate on the shared SDK before the main
        // activity is set up.
        DialogSDK.get().setSupportCall(true);
        DialogSDK.get().setMessageDelegate(new BaseUiModule());
        ActivityController<DialogMainActivity> main = Robolectric.buildActivity(DialogMainActivity.class).setup();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.list);
        // Polls until the list shows exactly one row, the finished call.
        idleUntil(() -> list.getChildCount() == 1);
        return main;
    }

    private void assertCallStarted() throws Exception {
        // peekNextStartedActivity does not consume the intent, so the next line can still take it.
        // The intent's "handle" extra (0 if absent) must name a call in ann's core that is
        // RINGING_OUTGOING.
        idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent started = app.getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CallState.RINGING_OUTGOING, ann.findCall(started.getLongExtra("handle", 0)).getCallState().get());
    }

    @Test
    public void theHistoryPageListsAFinishedCallAndTappingItCallsAgain() throws Exception {
        DialogMainActivity main = historyPage().get();
        // The microphone is granted before the tap, so the tap places the call directly.
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((RecyclerView) main.findViewById(R.id.list)).getChildAt(0).performClick();
        assertCallStarted();

        // The compose button starts an activity whose action is USER_CALL.
        main.findViewById(R.id.composeFab).performClick();
        assertEquals("USER_CALL", app.getNextStartedActivity().getAction());
    }

    @Test
    public void aCallTappedBeforeTheMicrophoneIsAllowedStartsOnceAllowedAfterTheScreenIsRecreated() throws Exception {
        ActivityController<DialogMainActivity> main = historyPage();
        ((RecyclerView) main.get().findViewById(R.id.list)).getChildAt(0).performClick();
        // Without the microphone permission, the tap asks for it. The request code is kept so the
        // result can be replayed after the recreate.
        int requestCode = shadowOf(main.get()).getLastRequestedPermission().requestCode;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.getNextStartedActivity().getAction());
        // recreate replaces the activity instance. Delivering the result to the new instance
        // checks that the pending call survives the change.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission result is delivered by hand to the recreated instance, with the saved
        // request code.
        main.get().onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertCallStarted();
    }

    @Test
    public void callLogEntriesLabelIncomingOutgoingMissedAndRejectedCalls() {
        Context context = RuntimeEnvironment.getApplication();
        // For SERVICE_CALL_ENDED the label depends on the boolean: true gives "Incoming call" and
        // false gives "Outgoing call". MISSED and REJECTED give their fixed labels here.
        assertEquals("Incoming call", new CallLogEntry(ServiceContentType.SERVICE_CALL_ENDED, true, 0).getLabel(context));
        assertEquals("Outgoing call", new CallLogEntry(ServiceContentType.SERVICE_CALL_ENDED, false, 0).getLabel(context));
        assertEquals("Missed call", new CallLogEntry(ServiceContentType.SERVICE_CALL_MISSED, true, 0).getLabel(context));
        assertEquals("Call declined", new CallLogEntry(ServiceContentType.SERVICE_CALL_REJECTED, false, 0).getLabel(context));
    }
}
