/*
 * Tests of the remaining messenger commands and of the user and group view models. Setup makes two
 * signed-in cores, and one test signs in a third, password-protected bot account. Each command is
 * awaited, and refusals are checked through assertRefused by the server reason in the failure
 * message. The tests cover sign-in with a password, group and channel editing, search by query and
 * by short name, reactions, contacts and blocking.
 */
package im.dlg.core;

import static im.dlg.core.GroupsTest.assertRefused;
import static im.dlg.core.RouterTest.run;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import im.dlg.core.api.User;
import im.dlg.core.entity.Message;
import im.dlg.core.entity.Peer;
import im.dlg.core.viewmodel.Group;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

    private MessengerServer server;
    private MessengerCore ann;
    private MessengerCore bob;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        ann = signIn("+15550201", "Ann", "ann");
        bob = signIn("+15550202", "Bob", "bob");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MessengerCore signIn(String phone, String name, String nick) throws Exception {
        server.addUser(phone, name, nick, false);
        MessengerCore core = new MessengerCore(server.endpoint(), new java.io.File("target/files"));
        await(core.startPhoneAuth(phone));
        await(core.validateCode(server.codeFor(phone)));
        return core;
    }

    @Test
    public void theOtherCommandsAndTheViewModels() throws Exception {
        // The last argument makes the user a bot, as the isBot check after the preload confirms.
        int cidUid = server.addUser("+15550203", "Cid", "cid", true);
        server.setPassword("+15550203", "secret");
        MessengerCore cid = new MessengerCore(server.endpoint(), new java.io.File("target/files"));
        await(cid.startPhoneAuth("+15550203"));
        // Resending the code answers with the phone the code was sent to.
        assertEquals("+15550203", await(cid.resendCode()));
        // With a password set, a correct code alone is refused and the password is required; the
        // right password returns the user id.
        assertRefused(cid.validateCode(server.codeFor("+15550203")), "PASSWORD_NEEDED");
        assertRefused(cid.validatePassword("guess"), "PASSWORD_INVALID");
        assertEquals(cidUid, (int) await(cid.validatePassword("secret")));

        // The preload must report true before the user view model is read.
        assertTrue(run(ann.preloadUser(cidUid)));
        assertTrue(ann.user(cidUid).isBot);
        assertEquals("cid", ann.user(cidUid).shortName.get());

        int gid = await(ann.createGroup("Walks", null, null, new int[0]));
        String link = await(ann.requestInviteLink(gid));
        // Revoking gives a link different from the one issued before.
        assertNotEquals(link, await(ann.revokeInviteLink(gid)));
        await(ann.editGroupAbout(gid, "Sundays"));
        await(ann.editGroupShortName(gid, "walks"));
        await(ann.inviteMemberByShortname(gid, "bob"));
        // A short name that belongs to a group rather than a user is refused.
        assertRefused(ann.inviteMemberByShortname(gid, "walks"), "Not a user");
        run(cid.preloadGroup(gid));
        Group group = cid.group(gid);
        assertEquals("Sundays", group.about.get());
        // There are two members, the creator and the invited bob; cid is not one until it joins.
        assertEquals(2, (int) group.membersCount.get());
        assertFalse(group.isMember.get());
        await(cid.joinGroup(gid));
        assertTrue(group.isMember.get());
        // Joining directly leaves no pending join request behind.
        assertNull(group.pendingJoin.get());

        await(ann.loadArchivedDialogs());
    }

    @Test
    public void usersAreFoundByQueryAndPeersByShortName() throws Exception {
        // A capitalised partial query still finds exactly one user, bob.
        User[] found = await(ann.searchUsers("BO"));
        assertEquals(1, found.length);
        assertEquals(bob.myUid(), found[0].getId());
        assertEquals(Peer.user(bob.myUid()), await(ann.findPeerByShortname("bob")));
        int channel = await(ann.createChannel("News", null, "news", new int[0]));
        // A channel's short name resolves to its group peer even for a user who is not in it.
        assertEquals(Peer.group(channel), await(bob.findPeerByShortname("news")));
        assertRefused(ann.findPeerByShortname("nobody"), "PEER_NOT_FOUND");
    }

    @Test
    public void aReactionIsSetAndRemovedOnce() throws Exception {
        Peer peer = Peer.user(bob.myUid());
        Message sent = await(ann.sendMessage(bob.myUid(), "hi"));
        await(ann.setReaction(peer, sent.getRid(), "+1"));
        await(ann.removeReaction(peer, sent.getRid(), "+1"));
        // Removing the same reaction a second time is refused.
        assertRefused(ann.removeReaction(peer, sent.getRid(), "+1"), "REACTION_NOT_SET");
    }

    @Test
    public void contactsAreAddedRemovedBlockedAndUnblocked() throws Exception {
        await(ann.addContact(bob.myUid()));
        assertEquals(bob.myUid(), await(ann.loadContacts()).get(0).getId());
        await(ann.removeContact(bob.myUid()));
        assertTrue(await(ann.loadContacts()).isEmpty());
        // Removing a contact that is no longer in the list is refused.
        assertRefused(ann.removeContact(bob.myUid()), "CONTACT_NOT_FOUND");

        await(ann.blockUser(bob.myUid()));
        // While bob is blocked, his message to ann is refused; after the unblock, the same send
        // succeeds.
        assertRefused(bob.sendMessage(ann.myUid(), "hi"), "USER_BLOCKED");
        await(ann.unblockUser(bob.myUid()));
        await(bob.sendMessage(ann.myUid(), "hi"));
    }
}
