/*
 * Group and channel tests against a local messenger server with two signed-in cores, plus a check
 * that the request router loads only group updates. assertRefused, which the other tests share,
 * awaits a command and requires its failure cause to carry the given server reason.
 */
package im.dlg.core;

import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import im.dlg.core.api.ResponseListener;
import im.dlg.core.api.updates.AlphaUpdate;
import im.dlg.core.api.updates.MessageUpdate;
import im.dlg.core.f.bridges.Bridges;
import im.dlg.core.f.bridges.RequestRouter;
import im.dlg.core.modules.ActorHost;
import im.dlg.core.network.Transport;

import java.util.concurrent.ExecutionException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    private MessengerServer server;
    private MessengerCore ann;
    private MessengerCore bob;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        ann = signIn("+15550101");
        bob = signIn("+15550102");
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

    /**
     * fail throws an AssertionError, which the ExecutionException catch does not take, so a
     * command that succeeds fails the test. The cause message is passed as the assertion message
     * so that the actual reason shows.
     */
    static void assertRefused(ResponseListener<?> command, String reason) throws Exception {
        try {
            await(command);
            fail("not refused: " + reason);
        } catch (ExecutionException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains(reason));
        }
    }

    @Test
    public void aGroupIsCreatedJoinedLeftAndChanged() throws Exception {
        // The member list given at creation names the creator as well.
        int gid = await(ann.createGroup("Walks", "Sundays", null, new int[]{bob.myUid(), ann.myUid()}));
        assertTrue(await(bob.requestInviteLink(gid)).contains("/join/"));
        await(ann.editGroupTitle(gid, "Long walks"));
        await(ann.kickMember(gid, bob.myUid()));
        // After the kick, the link request is refused because bob is not a member.
        assertRefused(bob.requestInviteLink(gid), "NOT_MEMBER");
        // Joining by id works again after a kick.
        await(bob.joinGroup(gid));
        await(bob.leaveGroup(gid));
        assertRefused(bob.requestInviteLink(gid), "NOT_MEMBER");
        await(ann.inviteMember(gid, bob.myUid()));
        await(bob.requestInviteLink(gid));

        // A channel with a short name gets an invite link ending in that name.
        int channel = await(ann.createChannel("News", "Daily", "news", new int[]{bob.myUid()}));
        assertTrue(await(bob.requestInviteLink(channel)).endsWith("/join/news"));
        // Being a member is not enough to rename a channel.
        assertRefused(bob.editGroupTitle(channel, "Olds"), "NOT_ADMIN");
    }

    @Test
    public void aRefusalReachesOnErrorAndOnlyGroupUpdatesAreRouted() throws Exception {
        int gid = await(ann.createGroup("Walks", null, null, new int[0]));
        // bob was never added, so even his kick request is refused as coming from a non-member.
        assertRefused(bob.kickMember(gid, ann.myUid()), "NOT_MEMBER");

        ActorHost host = new ActorHost(new Transport(server.endpoint()));
        // The bridges object is made against the host and not kept; the router is built on the
        // same host.
        new Bridges(host);
        RequestRouter router = new RequestRouter(host);
        // A message update is not routed and loads to null, while the AlphaUpdate loads to a
        // result.
        assertNull(router.load(new MessageUpdate()));
        assertNotNull(router.load(new AlphaUpdate()));
    }
}
