package im.dlg.sdk.controllers.conversation;

import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.io.File;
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
import server.MessengerServer;

/** S4: the chat opened for a peer sends what is typed, opens the peer's profile, and deletes the selected
 * messages once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private MessengerServer server;
    private MessengerCore bob;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        signIn(AppServices.messenger(), "+15550201");
        bob = signIn(new MessengerCore(server.endpoint(), new File("target/files")), "+15550202");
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

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean holds(List<Message> messages, String text) {
        return messages.size() == 1 && text.equals(((TextContent) messages.get(0).getContent()).getText());
    }

    private void send(String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_text)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        until(() -> chat.messages.getSize() == 1);
        assertEquals(text, ((TextContent) chat.messages.getItem(0).getContent()).getText());
    }

    @Test
    public void typedTextReachesThePeerAndShows() throws Exception {
        send("hi");
        until(() -> holds(bob.dialogs().getMessages(Peer.user(AppServices.messenger().myUid())), "hi"));
        chat.findViewById(R.id.chat_header).performClick();
        assertEquals(bob.myUid(), shadowOf(chat).getNextStartedActivity().getIntExtra(ProfileActivity.EXTRA_UID, 0));
    }

    @Test
    public void selectedMessagesAreDeletedOnceConfirmed() throws Exception {
        send("bye");
        Peer ann = Peer.user(AppServices.messenger().myUid());
        until(() -> bob.dialogs().getMessages(ann).size() == 1);
        chat.selection.toggle(chat.messages.getItem(0));
        chat.onActionItemClicked(chat.actionMode, chat.actionMode.getMenu().getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> chat.messages.getSize() == 0 && bob.dialogs().getMessages(ann).isEmpty());
        assertEquals(null, chat.actionMode);
    }
}
