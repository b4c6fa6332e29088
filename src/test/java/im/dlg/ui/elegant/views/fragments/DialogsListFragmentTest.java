/*
 * Tests the dialogs list, the first page of the elegant main screen. setUp starts a server, signs
 * in Ann on the SDK messenger and Bob on his own core, and has Bob send "hi". It waits until Ann
 * holds the message, installs ElegantModule, builds DialogMainActivity and waits for one row. The
 * tests read row views, tap and long-press rows, and cause server-side events such as typing, new
 * users and groups, then wait for the list to reflect them. tearDown restores the base delegate so
 * the shared SDK state does not leak into other tests.
 */
package im.dlg.ui.elegant.views.fragments;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.content.TextContent;
import im.dlg.sdk.BaseUiModule;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.activity.DialogMainActivity;
import im.dlg.sdk.controllers.conversation.ChatActivity;
import im.dlg.ui.elegant.ElegantModule;
import im.dlg.ui.elegant.R;
import server.MessengerServer;

/**
 * The elegant main screen's first page: Bob wrote to the SDK's user.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsListFragmentTest {

    private MessengerServer server;
    private DialogMainActivity main;
    private RecyclerView list;
    /**
     * Bob's own core, used to send, type and create groups as him; bob holds his uid.
     */
    private MessengerCore bobs;
    private int bob;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        MessengerCore ann = signIn(DialogSDK.get().getMessenger(), "+15550801", "Ann");
        bobs = signIn(new MessengerCore(server.endpoint(), new File("target/files")), "+15550802", "Bob");
        bob = bobs.myUid();
        await(h -> bobs.dialogs().sendMessage(Peer.user(ann.myUid()), new TextContent("hi", new ArrayList<>()))
                .then(h::onResult).failure(h::onError));
        // Waits until Ann has stored the message, so the list built next already has Bob's dialog.
        idleUntil(() -> ann.dialogs().getMessages(Peer.user(bob)).size() == 1);
        DialogSDK.get().setMessageDelegate(new ElegantModule());
        main = Robolectric.buildActivity(DialogMainActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.list);
        // The list fills asynchronously after setup, so the tests start only once Bob's row
        // exists.
        idleUntil(() -> list.getChildCount() == 1);
    }

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        DialogSDK.get().setMessageDelegate(new BaseUiModule());
        server.stop();
    }

    /**
     * The given name becomes the user's display name, which the rows show as their title.
     */
    private MessengerCore signIn(MessengerCore core, String phone, String name) throws Exception {
        server.addUser(phone, name, null, false);
        await(core.startPhoneAuth(phone));
        await(core.validateCode(server.codeFor(phone)));
        return core;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowShowsTheDialogAndATapOpensItsChat() throws Exception {
        View row = list.getChildAt(0);
        assertEquals("Bob", text(row, R.id.title));
        assertEquals("hi", text(row, R.id.msg_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.date).getVisibility());
        // The counter reads "1" for Bob's single unread message.
        assertEquals("1", text(row, R.id.counter));

        row.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the peer as bytes under EXTRA_PEER, and they must decode back to
        // Bob.
        assertEquals(Peer.user(bob), Peer.fromBytes(chat.getByteArrayExtra(ConversationIntents.EXTRA_PEER)));
    }

    @Test
    public void whileBobTypesHisRowSaysSo() throws Exception {
        MessengerCore ann = DialogSDK.get().getMessenger();
        View row = list.getChildAt(0);
        bobs.onTyping(Peer.user(ann.myUid()));
        // Waits until Ann's side has received Bob's typing signal before checking the row.
        idleUntil(() -> ann.privateTypingState(bob).get());
        assertEquals("typing…", text(row, R.id.msg_text));
        // Advancing the looper six seconds lets the typing state expire, and the row reverts to
        // the last message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ann.privateTypingState(bob).get());
        assertEquals("hi", text(row, R.id.msg_text));
    }

    @Test
    public void dialogsArrivingWhileTheListShowsGetTheirTitles() throws Exception {
        MessengerCore ann = DialogSDK.get().getMessenger();
        // Carl, with a picture, writes for the first time: his row gets his name and picture
        File picture = new File("target/carl.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes an 8 × 8 PNG for the server to use as Carl's picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.addUser("+15550803", "Carl", null, false, picture);
        MessengerCore carl = new MessengerCore(server.endpoint(), new File("target/files"));
        await(carl.startPhoneAuth("+15550803"));
        await(carl.validateCode(server.codeFor("+15550803")));
        await(h -> carl.dialogs().sendMessage(Peer.user(ann.myUid()), new TextContent("hello", new ArrayList<>()))
                .then(h::onResult).failure(h::onError));
        // Carl's new dialog must appear as a second row, on top, with his name.
        idleUntil(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.title).equals("Carl"));
        // getDialogItems takes a mapping from group id to text; Carl's item on Ann's side must
        // carry an avatar.
        assertNotNull(ann.dialogs().getDialogItems(gid -> "").stream()
                .filter(item -> item.getPeer().equals(Peer.user(carl.myUid()))).findFirst().get().getAvatar());

        // Bob makes a group with her: its row gets the group's title
        await(bobs.createGroup("Team", null, null, new int[]{ann.myUid()}));
        idleUntil(() -> list.getChildCount() == 3 && text(list.getChildAt(0), R.id.title).equals("Team"));
    }

    @Test
    public void deletingTheOnlyDialogLeavesTheWelcome() throws Exception {
        list.getChildAt(0).performLongClick();
        // In a user dialog's long-press menu, entry index 2 starts the delete, and the positive
        // button confirms it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View welcome = main.findViewById(R.id.emptyList);
        // With no rows left, the emptyList welcome view must be visible.
        idleUntil(() -> list.getChildCount() == 0 && welcome.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGroupsMenuDeletesItWithItsFourthEntry() throws Exception {
        await(bobs.createGroup("Team", null, null, new int[]{DialogSDK.get().getMessenger().myUid()}));
        idleUntil(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.title).equals("Team"));
        list.getChildAt(0).performLongClick();
        // A group's menu has delete at index 3, its fourth entry, confirmed by the positive
        // button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only Bob's dialog row remains after the group is deleted.
        idleUntil(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.title).equals("Bob"));
    }
}
