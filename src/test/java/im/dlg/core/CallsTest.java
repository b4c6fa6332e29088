/*
 * Call tests run in Robolectric against a local messenger server, with two signed-in cores, the
 * caller ann and the callee bob, and one call placed in setup. The first test answers the call,
 * works the mute, speaker and video controls, ends the call and checks both call histories. The
 * second checks rejection, that only a ringing incoming call can be answered, and that a group
 * cannot be called. Call states reach the test through the main looper, which idleUntil runs while
 * it waits.
 */
package im.dlg.core;

import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import im.dlg.core.call.ActiveCall;
import im.dlg.core.call.CallState;
import im.dlg.core.entity.Dialog;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.android.ScreenCaptureData;
import im.dlg.runtime.media.VideoSource;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private MessengerServer server;
    private MessengerCore ann;
    private MessengerCore bob;
    private ActiveCall annCall;
    private ActiveCall bobCall;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        ann = signIn("+15550201");
        bob = signIn("+15550202");
        // The call is placed before each test; the callee's side of it is looked up by the
        // caller's handle once it has arrived.
        annCall = await(h -> ann.doCall(Peer.user(bob.myUid())).then(h::onResult).failure(h::onError));
        idleUntil(() -> bob.findCall(annCall.getHandle()) != null);
        bobCall = bob.findCall(annCall.getHandle());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MessengerCore signIn(String phone) throws Exception {
        server.addUser(phone, phone, null, false);
        MessengerCore core = new MessengerCore(server.endpoint(), new java.io.File("target/files"));
        await(core.startPhoneAuth(phone));
        await(core.validateCode(server.codeFor(phone)));
        return core;
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, for about five seconds in all, idling the main
        // looper each time so that posted state changes land. The assert that follows fails the
        // test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void assertStates(CallState state, ActiveCall... calls) throws InterruptedException {
        for (ActiveCall call : calls) {
            idleUntil(() -> call.getCallState().get() == state);
        }
    }

    @Test
    public void anAnsweredCallHasItsControlsAndEndsInBothHistories() throws Exception {
        assertEquals(CallState.RINGING_OUTGOING, annCall.getCallState().get());
        assertEquals(CallState.RINGING_INCOMING, bobCall.getCallState().get());
        assertEquals(Peer.user(ann.myUid()), bobCall.getPeer());
        bob.answerCall(Peer.user(ann.myUid()));
        assertStates(CallState.IN_PROGRESS, annCall, bobCall);

        ann.toggleMute(annCall);
        ann.toggleSpeaker();
        assertTrue(annCall.getMuteState().get() && ann.getSpeakerState().get());
        ann.toggleMute(annCall);
        // Speaker state belongs to each core: ann's toggle leaves bob's speaker off.
        assertTrue(!annCall.getMuteState().get() && !bob.getSpeakerState().get());

        ann.startVideo(annCall, VideoSource.FRONT);
        ann.startVideo(annCall, VideoSource.BACK);
        // The static result intent is set before screen sharing is started.
        ScreenCaptureData.resultIntent = new Intent();
        ann.startVideo(annCall, VideoSource.SCREEN_SHARE);
        // Front and then back leaves one camera track, the back one, ahead of the screen-share
        // track. Switching the camera replaces the track and sharing adds one, so there are two in
        // all.
        assertEquals(VideoSource.BACK, annCall.getVideoTracks().get().first().getSource());
        assertEquals(2, annCall.getVideoTracks().get().size());
        assertTrue(annCall.getVideoState().get() && annCall.getCameraSwitchState().get()
                && annCall.getScreenShareState().get());
        ann.stopVideo(annCall, VideoSource.BACK);
        // Stopping the camera turns video off but leaves the share running.
        assertTrue(!annCall.getVideoState().get() && annCall.getScreenShareState().get());
        ann.stopVideo(annCall, VideoSource.SCREEN_SHARE);
        assertTrue(annCall.getVideoTracks().get().isEmpty() && !annCall.getScreenShareState().get());

        ann.endCall(Peer.user(bob.myUid()));
        assertStates(CallState.ENDED, annCall, bobCall);
        // Both histories hold the one call, with the caller as sender and the callee as receiver,
        // whichever side is asked.
        for (MessengerCore core : new MessengerCore[]{ann, bob}) {
            List<Dialog> history = core.getCallsHistory();
            assertEquals(1, history.size());
            assertEquals(Peer.user(ann.myUid()), history.get(0).getSender());
            assertEquals(Peer.user(bob.myUid()), history.get(0).getReceiver());
            assertTrue(!core.getCallsModule().getEmptyState().get());
        }
    }

    @Test
    public void aRejectionReachesTheCallerAndOnlyARingingCallIsAnswered() throws Exception {
        try {
            // The caller answering its own outgoing call must throw IllegalStateException.
            ann.answerCall(Peer.user(bob.myUid()));
            throw new AssertionError("answered an outgoing call");
        } catch (IllegalStateException expected) {
        }
        // Ending the call from the callee's side while it rings is a rejection, and both ends
        // reach ENDED.
        bob.endCall(Peer.user(ann.myUid()));
        assertStates(CallState.ENDED, annCall, bobCall);
        try {
            bob.answerCall(Peer.user(ann.myUid()));
            throw new AssertionError("answered a rejected call");
        } catch (IllegalStateException expected) {
        }
        // The rejected call still enters the caller's history.
        assertEquals(1, ann.getCallsHistory().size());
        try {
            await(h -> ann.doCall(Peer.group(1)).then(h::onResult).failure(h::onError));
            throw new AssertionError("called a group");
        } catch (ExecutionException e) {
            // A failed call request comes back as an ExecutionException whose cause carries the
            // server's reason.
            assertTrue(e.getCause().getMessage().contains("PEER_NOT_CALLABLE"));
        }
    }
}
