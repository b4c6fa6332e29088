/*
 * Tests the per-process router against an in-process messenger server, using one core that signs
 * in once for the whole class. The class setup starts the server, registers a user and completes
 * phone sign-in. Each test then drives core.router through run, which turns an AsyncRunner into a
 * blocking wait by way of SignInTest.await. The first test checks four things: fetching a group's
 * users succeeds, loading dialogs drops an out-peer whose access hash is wrong, a sent query shows
 * up in the update stream of a second transport signed in as the same user, and that update is
 * acknowledged. The second test checks that fetching an unknown group fails with the server's
 * error.
 */
package im.dlg.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import im.dlg.core.api.GroupInfo;
import im.dlg.core.api.OutPeer;
import im.dlg.core.api.updates.AlphaUpdate;
import im.dlg.core.entity.PeerType;
import im.dlg.core.messages.GetDifference;
import im.dlg.core.messages.StartPhoneAuth;
import im.dlg.core.messages.ValidateCode;
import im.dlg.core.modules.Sequence;
import im.dlg.core.network.Transport;
import im.dlg.runtime.dispatch.AsyncRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.MessengerServer;

/**
 * The router is one actor per process, made with the host of the first core that asks for it: this
 * class has a sandbox of its own, whose first core is made here, before any test's application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "im.dlg.core.f.w.router")
public class RouterTest {

    /**
     * Static, so the server and the signed-in core built once in signIn are shared by both tests;
     * stop shuts the server down after the last one.
     */
    private static MessengerServer server;
    private static MessengerCore core;
    /**
     * Uid the server assigned to the registered user; the acknowledgement check counts the updates
     * handled for this uid.
     */
    private static int ann;

    @BeforeClass
    public static void signIn() throws Exception {
        server = new MessengerServer().start();
        core = new MessengerCore(server.endpoint(), new java.io.File("target/files"));
        ann = server.addUser("+15550101", "Ann", "ann", false);
        // Sign-in takes two calls in order: the phone auth request makes the server issue a code,
        // and codeFor reads that code back so validateCode can complete the sign-in.
        SignInTest.await(core.startPhoneAuth("+15550101"));
        SignInTest.await(core.validateCode(server.codeFor("+15550101")));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Adapts an AsyncRunner to the ResponseListener that SignInTest.await expects by forwarding
     * the runner's result and failure to the handle. It blocks up to await's ten-second limit and
     * rethrows a failure as an ExecutionException.
     */
    static <T> T run(AsyncRunner<T> runner) throws Exception {
        return SignInTest.await(handle -> runner.then(handle::onResult).failure(handle::onError));
    }

    @Test
    public void theRouterFetchesConfirmsQueriesAndAcknowledges() throws Exception {
        int bob = server.addUser(null, "Bob", null, false);
        GroupInfo team = server.usersService.addGroup("Team", ann, bob);
        run(core.router.fetchUsers(Collections.singletonList(team)));

        OutPeer group = new OutPeer(PeerType.GROUP, team.getId(), team.getAccessHash());
        // Same group id with an access hash one above the real one, placed first in the input; the
        // assertions require that only the real peer is kept and that it is the caller's own
        // object.
        OutPeer wrongHash = new OutPeer(PeerType.GROUP, team.getId(), team.getAccessHash() + 1);
        List<OutPeer> kept = run(core.router.loadDialogs(Arrays.asList(wrongHash, group)));
        assertEquals(1, kept.size());
        assertSame(group, kept.get(0));

        run(core.router.sendQuery(new AlphaUpdate()));
        // A second, bare transport signs in with the same number, so the test can read that user's
        // update stream directly instead of going through the core.
        Transport device = new Transport(server.endpoint());
        String hash = device.call(new StartPhoneAuth("+15550101")).getTransactionHash();
        device.call(new ValidateCode(hash, server.codeFor("+15550101")));
        // GetDifference(0) asks for updates from the start; the check is that the index of
        // AlphaUpdate in Sequence.TYPES appears among the returned types.
        assertTrue(device.call(new GetDifference(0)).getTypes().contains(Sequence.TYPES.indexOf(AlphaUpdate.class)));

        // The core's sequence, having handled the query's update (ann's first), acknowledges it.
        for (int i = 0; i < 200 && server.usersService.handled(ann) != 1; i++) {
            Thread.sleep(20);
        }
        // The loop above waits at most about four seconds (200 polls of 20 ms); handled must be
        // exactly 1, so a second handled update would also fail the test.
        assertEquals(1, server.usersService.handled(ann));
    }

    @Test
    public void aGroupTheServerDoesNotKnowFailsTheFetch() throws Exception {
        try {
            // Group id 99 with hash 1 was never added to the server, so the fetch must fail;
            // reaching the next line means it succeeded.
            run(core.router.fetchUsers(Collections.singletonList(new GroupInfo(99, 1, "None"))));
            throw new AssertionError("fetched a group the server does not know");
        } catch (ExecutionException e) {
            // The server's refusal arrives as the cause of the ExecutionException thrown by the
            // blocking wait, and its message carries the error code.
            assertTrue(e.getCause().getMessage().contains("PEER_INVALID"));
        }
    }
}
