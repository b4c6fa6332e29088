/*
 * Checks phone sign-in of a MessengerCore against a new in-process server for each test, and
 * provides the static await helper that the other tests use to block on a ResponseListener. Each
 * test starts phone auth, reads the issued code from the server and validates it. The cases are a
 * successful sign-in, a repeated code request that keeps the first code, and a wrong code that is
 * refused and leaves the core signed out.
 */
package im.dlg.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import im.dlg.core.api.ResponseListener;
import im.dlg.core.viewmodel.ResponseHandle;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private MessengerServer server;
    private MessengerCore core;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        core = new MessengerCore(server.endpoint(), new java.io.File("target/files"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the command with a handle that completes a future: onResult completes it normally and
     * onError completes it exceptionally. get waits at most ten seconds, so a command that never
     * answers fails with a TimeoutException, and an error surfaces as an ExecutionException whose
     * cause is the handle's exception.
     */
    public static <T> T await(ResponseListener<T> command) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<>();
        command.start(new ResponseHandle<T>() {
            @Override
            public void onResult(T result) {
                future.complete(result);
            }

            @Override
            public void onError(Exception e) {
                future.completeExceptionally(e);
            }
        });
        return future.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void theCodeTheServerSentSignsTheUserIn() throws Exception {
        int uid = server.addUser("+15550001", "Ann", "ann", false);
        await(core.startPhoneAuth("+15550001"));
        // validateCode resolves with the signed-in uid, which must equal the uid addUser returned.
        assertEquals(uid, (int) await(core.validateCode(server.codeFor("+15550001"))));
        assertTrue(core.isLoggedIn());
        assertEquals(uid, core.myUid());
    }

    @Test
    public void aSecondCodeRequestKeepsThePhonesCode() throws Exception {
        int uid = server.addUser("+15550003", "Bea", "bea", false);
        await(core.startPhoneAuth("+15550003"));
        // Read after the first request so it can be compared with the code present after the
        // second request.
        String code = server.codeFor("+15550003");
        await(core.startPhoneAuth("+15550003"));
        assertEquals(code, server.codeFor("+15550003"));
        assertEquals(uid, (int) await(core.validateCode(code)));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        await(core.startPhoneAuth("+15550002"));
        // Chooses a code that cannot equal the issued one: 00000, or 00001 when the issued code is
        // 00000.
        String wrong = server.codeFor("+15550002").equals("00000") ? "00001" : "00000";
        try {
            await(core.validateCode(wrong));
            throw new AssertionError("signed in with a wrong code");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause().getMessage().contains("PHONE_CODE_INVALID"));
        }
        // A refused code must leave the core signed out.
        assertFalse(core.isLoggedIn());
    }
}
