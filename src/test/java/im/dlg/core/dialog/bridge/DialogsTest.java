/*
 * Exercises the dialogs bridge end to end. Two cores signed in to one in-process server per test
 * talk to each other, and the tests read the DialogsController's fields and conversation maps to
 * see the effects. Requests go out through get or await, which block on the reply. Changes the
 * server pushes to the other side arrive asynchronously, so those are checked with until, which
 * polls a condition. The tests cover dialog loading and archiving, history merging, update
 * delivery, sending, editing, forwarding, reading and deleting messages, chat actions, group
 * membership, and a refused request reaching onError.
 */
package im.dlg.core.dialog.bridge;

import static im.dlg.core.SignInTest.await;
import static im.dlg.core.dialog.bridge.DialogsController.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import im.dlg.core.MessengerCore;
import im.dlg.core.api.updates.AlphaUpdate;
import im.dlg.core.api.updates.MessageUpdate;
import im.dlg.core.entity.Message;
import im.dlg.core.entity.MessageState;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.PeerType;
import im.dlg.core.entity.content.TextContent;
import im.dlg.core.modules.UsersModule;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.id.UniqueId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private MessengerServer server;
    private MessengerCore ann;
    private MessengerCore bob;
    /**
     * Peers for each core's own uid; the other core uses them as a message target and, through
     * key, as its conversation key.
     */
    private Peer toAnn;
    private Peer toBob;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        ann = signIn("+15550101");
        bob = signIn("+15550102");
        toAnn = Peer.user(ann.myUid());
        toBob = Peer.user(bob.myUid());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MessengerCore signIn(String phone) throws Exception {
        // Each call builds a fresh core on the shared files directory and signs it in with the
        // phone's current code, using the same two steps as SignInTest.
        MessengerCore core = new MessengerCore(server.endpoint(), new java.io.File("target/files"));
        await(core.startPhoneAuth(phone));
        await(core.validateCode(server.codeFor(phone)));
        return core;
    }

    /**
     * Same AsyncRunner-to-ResponseListener bridge as in RouterTest: it blocks up to ten seconds
     * and rethrows a failure as an ExecutionException.
     */
    private static <T> T get(AsyncRunner<T> runner) throws Exception {
        return await(handle -> runner.then(handle::onResult).failure(handle::onError));
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, then asserts the condition once more, so
     * a condition that is still false at the end fails the test.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Sends plain text with an empty attachment list and returns the Message that the send
     * resolves with.
     */
    private static Message send(MessengerCore from, Peer to, String text) throws Exception {
        return get(from.dialogs().sendMessage(to, new TextContent(text, new ArrayList<>())));
    }

    /**
     * Accepts null, so it can be called inside until before the message has arrived.
     */
    private static String text(Message message) {
        return message == null ? null : ((TextContent) message.getContent()).getText();
    }

    @Test
    public void theDialogsComeFromTheServer() throws Exception {
        send(ann, toBob, "hi");
        // A second sign-in with the same phone receives an auth config whose dialog list already
        // holds the one dialog that the sent message created.
        assertEquals(1, signIn("+15550102").getAuthConfig().getDialogs().getEntries().size());
        DialogsController dialogs = bob.dialogs();
        get(bob.loadDialogs(Collections.emptyList()));
        // The dialogs list is polled, not read once, because it is expected to fill after the load
        // call returns rather than within it.
        until(() -> dialogs.dialogs.equals(Collections.singletonList(toAnn)));
        assertTrue(dialogs.users.containsKey(new UniqueId(UsersModule.USER, ann.myUid())));
        await(bob.archiveChat(toAnn));
        get(dialogs.loadArchivedDialogs());
        get(dialogs.loadDialogs());
        // After archiving and reloading both lists, the peer sits only in archived.
        assertEquals(Collections.singletonList(toAnn), dialogs.archived);
        assertTrue(dialogs.dialogs.isEmpty());
    }

    @Test
    public void aHistoryKeepsTheRidsOfKnownMessages() throws Exception {
        Message sent = send(ann, toBob, "hi");
        im.dlg.core.api.Peer wire = new im.dlg.core.api.Peer(PeerType.PRIVATE, bob.myUid());
        // Carries the sent message's own id, while other carries an id this core has not seen,
        // UniqueId(7, 7).
        MessageUpdate known = new MessageUpdate(wire, ann.myUid(), 1, sent.getMessageId(), sent.getContent().toMessage(), null);
        MessageUpdate other = new MessageUpdate(wire, bob.myUid(), 2, new UniqueId(7, 7), sent.getContent().toMessage(), null);
        get(ann.dialogs().presenter.loadHistory(wire, Arrays.asList(known, other)));
        Map<UniqueId, Message> conversation = ann.dialogs().conversation(key(toBob));
        // The merged history must keep the local rid and SENT state of the known message, while
        // the unseen one gets a rid of its own and state UNKNOWN.
        assertEquals(sent.getRid(), conversation.get(sent.getMessageId()).getRid());
        assertEquals(MessageState.SENT, conversation.get(sent.getMessageId()).getState());
        assertNotEquals(sent.getRid(), conversation.get(other.getMessageId()).getRid());
        assertEquals(MessageState.UNKNOWN, conversation.get(other.getMessageId()).getState());
    }

    @Test
    public void updatesReachBothSidesAndOthersAreNotProcessed() throws Exception {
        Message sent = send(ann, toBob, "hi");
        Map<UniqueId, Message> bobs = bob.dialogs().conversation(key(toAnn));
        // The receiver sees the text in its own conversation map, filled from pushed updates; the
        // sender records a received date for the peer, and the receiver's dialog list gains the
        // sender.
        until(() -> "hi".equals(text(bobs.get(sent.getMessageId()))));
        until(() -> ann.dialogs().receivedDates.containsKey(toBob));
        until(() -> bob.dialogs().dialogs.equals(Collections.singletonList(toAnn)));
        // load returns null for an update type the presenter does not process, here an
        // AlphaUpdate.
        assertNull(ann.dialogs().presenter.load(new AlphaUpdate()));
    }

    @Test
    public void messagesAreSentEditedForwardedReadAndDeleted() throws Exception {
        Message sent = send(ann, toBob, "hi");
        assertEquals(MessageState.SENT, sent.getState());
        UniqueId mid = sent.getMessageId();
        // These map references are held and polled later, so the test relies on them being the
        // controller's live maps rather than snapshots.
        Map<UniqueId, Message> anns = ann.dialogs().conversation(key(toBob));
        Map<UniqueId, Message> bobs = bob.dialogs().conversation(key(toAnn));
        get(ann.dialogs().editMessage(mid, new TextContent("hi!", new ArrayList<>())));
        // The editor's copy is checked right after the reply; the receiver's copy is polled, since
        // it changes only when the update arrives.
        assertEquals("hi!", text(anns.get(mid)));
        until(() -> "hi!".equals(text(bobs.get(mid))));
        // Forwards the message back into the same dialog; the copy gets a new message id, and its
        // attachment is marked as a forward.
        Message forwarded = get(ann.dialogs().forwardMessage(toBob, mid, toBob));
        until(() -> bobs.containsKey(forwarded.getMessageId()));
        assertTrue(bobs.get(forwarded.getMessageId()).getAttachment().isForward());
        get(bob.dialogs().readMessages(toAnn, mid));
        // Reading on the receiving side reaches the sender as a read date for that peer.
        until(() -> ann.dialogs().readDates.containsKey(toBob));
        get(ann.dialogs().deleteMessage(toBob, mid));
        // Deletion removes the message locally by the time the reply arrives, and on the other
        // side once the update is delivered.
        assertFalse(anns.containsKey(mid));
        until(() -> !bobs.containsKey(mid));
        // The other core stays signed in throughout, and its loaded presence must report it
        // online.
        assertTrue(get(ann.dialogs().loadPresence(toBob)).isOnline());
    }

    @Test
    public void chatActionsChangeTheDialog() throws Exception {
        send(ann, toBob, "hi");
        DialogsController dialogs = ann.dialogs();
        await(ann.favourite(toBob));
        until(() -> ann.isFavourite(toBob));
        await(ann.unfavourite(toBob));
        until(() -> !ann.isFavourite(toBob));
        // changeNotificationsEnabled gives nothing to wait on, so only polling shows that it took
        // effect.
        ann.changeNotificationsEnabled(toBob, false);
        until(() -> !ann.isNotificationsEnabled(toBob));
        get(dialogs.clearChat(toBob));
        // Clearing must empty the conversation on both sides.
        until(() -> dialogs.conversation(key(toBob)).isEmpty() && bob.dialogs().conversation(key(toAnn)).isEmpty());
        await(ann.archiveChat(toBob));
        until(() -> dialogs.archived.contains(toBob) && !dialogs.dialogs.contains(toBob));
        get(dialogs.deleteDialog(toBob));
        // Deleting an archived dialog drops it from archived, and a reload from the server
        // confirms it stays gone.
        until(() -> !dialogs.archived.contains(toBob));
        get(dialogs.loadArchivedDialogs());
        assertTrue(dialogs.archived.isEmpty());
    }

    @Test
    public void aGroupIsADialogOfEachMemberWhereEachWritesAndANonMemberCannot() throws Exception {
        // The result of createGroup, given the name, two null arguments and the uid to add,
        // becomes the group peer that both members must see as a dialog.
        Peer walks = Peer.group(await(ann.createGroup("Walks", null, null, new int[]{bob.myUid()})));
        until(() -> ann.dialogs().dialogs.contains(walks) && bob.dialogs().dialogs.contains(walks));
        Message hi = send(ann, walks, "hi");
        Message hello = send(bob, walks, "hello");
        Map<UniqueId, Message> anns = ann.dialogs().conversation(key(walks));
        Map<UniqueId, Message> bobs = bob.dialogs().conversation(key(walks));
        until(() -> bobs.containsKey(hi.getMessageId()) && anns.containsKey(hello.getMessageId()));
        // Each side's copy of the other's message carries the real sender uid.
        assertEquals(ann.myUid(), bobs.get(hi.getMessageId()).getSenderId());
        assertEquals(bob.myUid(), anns.get(hello.getMessageId()).getSenderId());
        try {
            // A third user who is not a member is refused with NOT_MEMBER; fail marks that the
            // send went through.
            send(signIn("+15550103"), walks, "hey");
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause().getMessage().contains("NOT_MEMBER"));
        }
        // Leaving removes the group from the leaver's dialog list.
        await(bob.leaveGroup(walks.getPeerId()));
        until(() -> !bob.dialogs().dialogs.contains(walks));
    }

    @Test
    public void aRefusedRequestReachesTheHandlesOnError() throws Exception {
        try {
            // The server refuses Peer.user(99) with PEER_INVALID, and the refusal must reach the
            // handle's onError, surfacing as the cause of the ExecutionException.
            await(ann.favourite(Peer.user(99)));
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause().getMessage().contains("PEER_INVALID"));
        }
    }
}
