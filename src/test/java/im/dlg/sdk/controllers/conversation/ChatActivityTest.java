/*
 * Runs ChatActivity against a local server, with AppServices' messenger as one user and a separate
 * core as bob. Tests open the private chat with bob, type and send, then poll both the activity's
 * own list (chat.messages) and bob's copy in his core. Selection starts from a long press on a
 * bubble that the test creates and binds from the chat's own adapter. Replying, deleting and read
 * state are checked on both sides.
 */
package im.dlg.sdk.controllers.conversation;

import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.Message;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.content.TextContent;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.profile.ProfileActivity;
import im.dlg.sdk.util.AppServices;
import im.dlg.ui.elegant.views.MessagesAdapter;
import im.dlg.ui.elegant.views.bubble.MessageHolder;
import server.MessengerServer;

/** The chat opened for a peer sends what is typed, opens the peer's profile, reads the conversation,
 * and replies to or deletes (once confirmed) the bubbles selected by a long press. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private MessengerServer server;
    private MessengerCore bob;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        // The SDK's messenger signs in first. Its uid is what ann() returns.
        signIn(AppServices.messenger(), "+15550201");
        bob = signIn(new MessengerCore(server.endpoint(), new File("target/files")), "+15550202");
    }

    /**
     * Opens the private chat with bob from the intent the SDK builds, then drains the looper so
     * the chat's fragment and data are in place.
     */
    private void open() {
        chat = Robolectric.buildActivity(ChatActivity.class, ConversationIntents.privateChatIntent(bob.myUid(), true,
                RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        server.stop();
    }

    private MessengerCore signIn(MessengerCore core, String phone) throws Exception {
        await(core.startPhoneAuth(phone));
        await(core.validateCode(server.codeFor(phone)));
        return core;
    }

    /**
     * Polls at most 200 rounds of idling plus a 25 ms sleep, about 5 s in all. The final assert
     * makes a timeout fail the test.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean holds(List<Message> messages, String text) {
        // True only when there is exactly one message and its text matches. The cast assumes that
        // message is TextContent.
        return messages.size() == 1 && text.equals(((TextContent) messages.get(0).getContent()).getText());
    }

    private Peer ann() {
        return Peer.user(AppServices.messenger().myUid());
    }

    private void fromBob(String... texts) throws Exception {
        for (String text : texts) {
            // Each send is awaited in turn, so bob's messages go out in the given order.
            await(h -> bob.dialogs().sendMessage(ann(), new TextContent(text, new ArrayList<>())).then(h::onResult)
                    .failure(h::onError));
        }
        // Waits until ann's core holds as many messages from bob as were sent. This count assumes
        // the conversation started empty.
        until(() -> AppServices.messenger().dialogs().getMessages(Peer.user(bob.myUid())).size() == texts.length);
    }

    // A long press on the newest bubble, as the chat fragment binds it, shows the selection bar.
    private MessagesAdapter longPressNewest() throws InterruptedException {
        // chat_messages is a container whose first child is the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) chat.findViewById(R.id.chat_messages)).getChildAt(0);
        MessagesAdapter adapter = (MessagesAdapter) list.getAdapter();
        until(() -> adapter.getItemCount() > 0);
        // Creating and binding a holder by hand for position 0 yields a bubble with the adapter's
        // long-press handling attached, without relying on the list having laid out any rows.
        MessageHolder bubble = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(bubble, 0);
        bubble.itemView.findViewById(R.id.container_main).performLongClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_selection).getVisibility());
        return adapter;
    }

    private void send(String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_text)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        // The chat list must hold exactly one item, and item 0 must carry the sent text.
        until(() -> chat.messages.getSize() == 1);
        assertEquals(text, ((TextContent) chat.messages.getItem(0).getContent()).getText());
    }

    @Test
    public void typedTextReachesThePeerAndShows() throws Exception {
        open();
        send("hi");
        until(() -> holds(bob.dialogs().getMessages(Peer.user(AppServices.messenger().myUid())), "hi"));
        // Tapping the header starts the profile screen, with bob's uid in EXTRA_UID.
        chat.findViewById(R.id.chat_header).performClick();
        assertEquals(bob.myUid(), shadowOf(chat).getNextStartedActivity().getIntExtra(ProfileActivity.EXTRA_UID, 0));
    }

    @Test
    public void selectedMessagesAreDeletedOnceConfirmed() throws Exception {
        open();
        send("bye");
        Peer ann = ann();
        until(() -> bob.dialogs().getMessages(ann).size() == 1);
        MessagesAdapter bubbles = longPressNewest();
        // Menu item 0 of the action mode is treated as delete here. Confirming its dialog's
        // positive button carries out the deletion.
        chat.onActionItemClicked(chat.actionMode, chat.actionMode.getMenu().getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion must reach both sides. Afterwards actionMode is back to null and the
        // adapter holds no selection.
        until(() -> chat.messages.getSize() == 0 && bob.dialogs().getMessages(ann).isEmpty());
        assertEquals(null, chat.actionMode);
        assertFalse(bubbles.hasSelection());
    }

    @Test
    public void aSelectedBubbleIsRepliedTo() throws Exception {
        // Bob's message is sent before opening, so the chat has a bubble to long-press.
        fromBob("hi");
        open();
        MessagesAdapter bubbles = longPressNewest();
        chat.findViewById(R.id.chat_reply).performClick();
        // Reply hides the selection bar and clears the selection, leaving the reply target for the
        // next send.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_selection).getVisibility());
        assertFalse(bubbles.hasSelection());
        ((EditText) chat.findViewById(R.id.chat_text)).setText("hello");
        chat.findViewById(R.id.chat_send).performClick();
        // The message bob receives carries an attachment that is not a forward, which is the reply
        // to his bubble.
        until(() -> bob.dialogs().getMessages(ann()).stream().anyMatch(m -> m.getAttachment() != null
                && !m.getAttachment().isForward()));
    }

    @Test
    public void openingTheChatReadsItUpToTheNewestMessage() throws Exception {
        fromBob("one", "two");
        MessengerCore ann = AppServices.messenger();
        // Before opening, ann's first dialog item counts two unread. getDialogItems takes a
        // function from id to text, and an empty string is passed here.
        until(() -> ann.dialogs().getDialogItems(id -> "").get(0).getUnreadCount() == 2);
        open();
        until(() -> ann.dialogs().getDialogItems(id -> "").get(0).getUnreadCount() == 0);
        // get(1) is the second message in bob's list. His read date for ann must reach its sort
        // date.
        long last = bob.dialogs().getMessages(ann()).get(1).getSortDate();
        until(() -> bob.dialogs().getConversationVM(ann()).readDate.get() >= last);
    }
}
