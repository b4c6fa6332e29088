/*
 * Binds message views to messages built in the test and checks their text, layout, progress and
 * the intents they start. The SDK's messenger is signed in against a local server as the sender.
 * ContactView lists contact details and dials or mails the chosen one. DocView downloads a file
 * and then opens it. PhotoVideoView sizes its preview and follows an upload. ForwardReplyView
 * builds one item per quoted message, whether forwarded or replied. File transfers report from
 * their own thread, so idleUntil keeps draining the main looper while it waits.
 */
package im.dlg.sdk.view;

import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import im.dlg.core.MessengerCore;
import im.dlg.core.api.Peer;
import im.dlg.core.api.updates.MessageUpdate;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.entity.Message;
import im.dlg.core.entity.MessageState;
import im.dlg.core.entity.PeerType;
import im.dlg.core.entity.content.ContactContent;
import im.dlg.core.entity.content.DocumentContent;
import im.dlg.core.entity.content.DocumentSource;
import im.dlg.core.entity.content.FileLocalSource;
import im.dlg.core.entity.content.MessageContent;
import im.dlg.core.entity.content.PhotoContent;
import im.dlg.core.entity.content.TextContent;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.util.DateFormatting;
import im.dlg.sdk.util.DensityUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private MessengerServer server;
    private MessengerCore messenger;
    private int uid;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        // uid is the sender of every message built here, and the user that the forward header
        // opens.
        uid = server.addUser("+15550701", "Ann", null, false);
        messenger = DialogSDK.get().getMessenger();
        await(messenger.startPhoneAuth("+15550701"));
        await(messenger.validateCode(server.codeFor("+15550701")));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("im.dlg.endpoint");
    }

    @Test
    public void contactChooserDialsTheTappedPhoneAndMailsTheTappedAddress() {
        // The phone list starts with an empty entry before the real number, next to one email
        // address.
        Message message = message(1, new ContactContent("Ann", Arrays.asList("", "+15550702"),
                Arrays.asList("ann@example.org"), null));
        ContactView view = new ContactView(activity);
        view.setContactContent(message);
        // The empty phone entry is dropped. The email line comes first, then the phone, joined by
        // a newline.
        assertEquals("ann@example.org\n+15550702", view.getContactInfo().getText().toString());
        // A contact holding only empty strings shows no text at all.
        view.setContactContent(message(2, new ContactContent("Bob", Arrays.asList(""), Arrays.asList(""), null)));
        assertEquals("", view.getContactInfo().getText().toString());
        view.setContactContent(message);
        // Rebinding the full contact and then one with empty lists must clear the text, so an
        // earlier contact's details never stay on screen.
        view.setContactContent(message(2, new ContactContent("Bob", new ArrayList<>(), new ArrayList<>(), null)));
        assertEquals("", view.getContactInfo().getText().toString());

        // In the options dialog, item 0 dials the phone and item 1 mails the address.
        Intent dial = choose(view, message, 0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+15550702", dial.getData().getSchemeSpecificPart());
        Intent mail = choose(view, message, 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("ann@example.org", mail.getData().getSchemeSpecificPart());
    }

    private Intent choose(ContactView view, Message message, int item) {
        view.showContactOptions(message);
        // The always-true condition makes idleUntil drain the looper once, so the dialog is shown.
        idleUntil(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void docViewDownloadsTheFileThenOpensIt() throws Exception {
        // 3000 zero bytes are uploaded under rid 7 to get a server location, and the document
        // message, rid 8, points at it.
        FileLocation location = upload(7, new byte[3000]);
        Message message = message(8, new DocumentContent("notes.txt", new DocumentSource(location), null));
        DocView view = new DocView(activity);
        view.bindMessage(message, true);
        // Once bound, the view downloads the file. Its info text reads "Downloaded" when the
        // download is done.
        idleUntil(() -> view.getFileInfo().getText().toString().equals("Downloaded"));

        view.openDocument(activity, message);
        idleUntil(() -> true);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is opened with ACTION_VIEW on a URI whose authority the test checks.
        assertEquals("im.educom.megapolis.files", open.getData().getAuthority());
    }

    @Test
    public void photoVideoViewSizesThePreviewAndShowsTheUploadProgress() throws Exception {
        // A 100000-byte temp file acts as a local 400 by 200 photo.
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), new byte[100_000]);
        PhotoVideoView view = new PhotoVideoView(activity);
        view.bindMessage(message(9, new PhotoContent("photo.png", new FileLocalSource(file.getPath(), 100_000), null,
                400, 200)), true);
        idleUntil(() -> true);
        // The photo is still only local, so the progress icon shows before any upload.
        assertEquals(View.VISIBLE, view.getProgressIcon().getVisibility());

        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        // The preview width is the smaller of dp(360f) and the 1000 px measured width. The height
        // is half of that, from the 200/400 aspect. If dp(360f) is 360, the preview is 360 by 180.
        int width = Math.min(DensityUtils.INSTANCE.dp(360f), 1000);
        assertEquals(width, view.getPreviewView().getLayoutParams().width);
        assertEquals(width / 2, view.getPreviewView().getLayoutParams().height);

        // The upload uses the message's rid, 9. When it finishes, the progress container hides and
        // the value reads "100".
        messenger.startUpload(9, file.getPath());
        idleUntil(() -> view.getProgressContainer().getVisibility() == View.GONE);
        assertEquals("100", view.getProgressValue().getText().toString());
    }

    @Test
    public void forwardedMessagesGetOneForwardItemEachWithSenderContentAndDate() throws Exception {
        // Loads the sender's user first, so Ann's name is known when the view binds.
        await(handle -> messenger.preloadUser(uid).then(handle::onResult).failure(handle::onError));
        // true marks the quoted messages as forwarded. Both have a null peer, so neither names a
        // group.
        MessageUpdate.Extra forwarded = new MessageUpdate.Extra(true, Arrays.asList(quoted("hello", 1_700_000_000_000L, null),
                quoted("world", 1_700_000_100_000L, null)));
        Message message = new Message(3, 0, 0, null, uid, MessageState.SENT, new TextContent("", new ArrayList<>()),
                Message.Extra.create(forwarded, null));
        ForwardReplyView view = new ForwardReplyView(activity);
        view.setAttach(message.getAttachment());

        // Two children, one per forwarded message. Child 1 is the second message, "world".
        assertEquals(2, view.getChildCount());
        View item = view.getChildAt(1);
        assertEquals("Ann", ((TextView) item.findViewById(R.id.forward_name)).getText().toString());
        FrameLayout content = item.findViewById(R.id.forward_content);
        assertEquals("world", ((TextView) content.getChildAt(0)).getText().toString());
        // The date line is formatDate(date, true), then two spaces, then formatTime(date).
        assertEquals(DateFormatting.INSTANCE.formatDate(1_700_000_100_000L, true) + "  "
                + DateFormatting.INSTANCE.formatTime(1_700_000_100_000L),
                ((TextView) item.findViewById(R.id.forward_date)).getText().toString());

        item.findViewById(R.id.forward_name).performClick();
        // Tapping the sender's name starts an activity whose "uid" extra is the sender.
        assertEquals(uid, shadowOf(activity).getNextStartedActivity().getIntExtra("uid", 0));
    }

    @Test
    public void repliedMessagesShowInOrderWithDividersUnderTheirGroup() throws Exception {
        // The group is created with uid as a member, and both quoted messages name it as their
        // peer.
        int gid = await(messenger.createGroup("Walks", "", null, new int[]{uid}));
        Peer group = new Peer(PeerType.GROUP, gid);
        MessageUpdate.Extra replied = new MessageUpdate.Extra(false, Arrays.asList(quoted("hello", 1_700_000_000_000L, group),
                quoted("world", 1_700_000_100_000L, group)));
        Message message = new Message(4, 0, 0, null, uid, MessageState.SENT, new TextContent("", new ArrayList<>()),
                Message.Extra.create(replied, null));
        ForwardReplyView view = new ForwardReplyView(activity);
        view.setAttach(message.getAttachment());

        // For replies, a DividerView sits between the two items, which makes three children. Child
        // 0 is the first message, "hello".
        assertEquals(3, view.getChildCount());
        assertTrue(view.getChildAt(1) instanceof DividerView);
        FrameLayout first = view.getChildAt(0).findViewById(R.id.reply_content);
        assertEquals("hello", ((TextView) first.getChildAt(0)).getText().toString());
        TextView from = view.getChildAt(2).findViewById(R.id.reply_group);
        // The group label is visible and shows the group's title.
        assertEquals(View.VISIBLE, from.getVisibility());
        assertEquals("Walks", from.getText().toString());
    }

    private MessageUpdate quoted(String text, long date, Peer peer) throws Exception {
        // Builds an update from uid with the given date and peer, its content converted by
        // toMessage.
        return new MessageUpdate(peer, uid, date, null, new TextContent(text, new ArrayList<>()).toMessage(), null);
    }

    private FileLocation upload(long rid, byte[] bytes) throws Exception {
        File file = File.createTempFile("upload", null);
        Files.write(file.toPath(), bytes);
        // The upload is awaited for the FileLocation that the document source points at.
        return await(handle -> messenger.startUpload(rid, file.getPath()).then(handle::onResult).failure(handle::onError));
    }

    private Message message(long rid, MessageContent content) {
        // Every message built here has the same two timestamps, SENT state, uid as sender and no
        // extra.
        return new Message(rid, 1_700_000_000_000L, 1_700_000_000_000L, null, uid, MessageState.SENT, content, null);
    }

    // Runs the main looper until the condition holds (file transfers report from their own thread).
    private static void idleUntil(BooleanSupplier condition) {
        // Idles once before polling, so an always-true condition still drains the looper. It then
        // polls at most 500 rounds of 10 ms, about 5 s, and returns quietly on timeout, leaving
        // the caller's assertion to fail.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The helper declares no checked exceptions, so an interrupt is rethrown as an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
