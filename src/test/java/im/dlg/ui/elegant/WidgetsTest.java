/*
 * Exercises the elegant UI's custom widgets under Robolectric with native graphics, so drawn
 * pixels can be read back. The avatar tests bind DialogItems built by item(). The presence test
 * runs a local server with two signed-in cores, uploads a blue PNG as an avatar and waits for the
 * online dot to be drawn. It then checks that rebinding a view cuts it off from downloads and
 * presence updates started for its earlier item. Other tests cover the tab collapse and expand
 * animator and the edit text that keeps its cursor at the end.
 */
package im.dlg.ui.elegant;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.AvatarFile;
import im.dlg.core.entity.DialogItem;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.ServiceContentType;
import im.dlg.core.entity.content.TextContent;
import im.dlg.core.viewmodel.UserPresence.PresenceStatus;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.view.avatar.AvatarDrawable;
import im.dlg.ui.elegant.animation.TabLayoutAnimator;
import im.dlg.ui.elegant.views.BackCursorEditText;
import im.dlg.ui.elegant.views.avatars.AvatarContainer;
import im.dlg.ui.elegant.views.avatars.PresenceAvatarView;
import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own set-up activity
     * to serve as context and window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Only peer, title and avatar vary; every other field is zero, empty text, TEXT type or false.
     */
    private static DialogItem item(Peer peer, String title, AvatarFile avatar) {
        return new DialogItem(peer, title, avatar, 0, 0, 0, "", ServiceContentType.TEXT, 0, false, false);
    }

    @Test
    public void aUserAndAGroupWithoutPicturesShowTheirInitials() {
        PresenceAvatarView user = new PresenceAvatarView(activity);
        user.bindItem(item(Peer.user(5), "Bob Brown", null));
        AvatarContainer group = new AvatarContainer(activity);
        group.bindItem(item(Peer.group(6), "Team", null));
        group.bindStatusItem(item(Peer.group(6), "Team", null));
        assertTrue(user.getDrawable() instanceof AvatarDrawable);
        assertTrue(group.getAvatarView().getDrawable() instanceof AvatarDrawable);
        // A group with no sender still keeps only its avatar view as the one child.
        assertEquals(1, group.getChildCount());
    }

    @Test
    public void anOnlineUsersPictureGetsTheGreenDotAndReboundViewsOnlyTheirNewUser() throws Exception {
        MessengerServer server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        // Ann uses the SDK's shared messenger, and Bob uses a separate core with its own files
        // directory, so the two accounts talk through the same server.
        MessengerCore ann = signIn(server, DialogSDK.get().getMessenger(), "+15551001");
        MessengerCore bob = signIn(server, new MessengerCore(server.endpoint(), new File("target/files")), "+15551002");
        // Bob writes to Ann first, so she has a dialog with him before resumeDialogs runs.
        await(h -> bob.dialogs().sendMessage(Peer.user(ann.myUid()), new TextContent("hi", new ArrayList<>()))
                .then(h::onResult).failure(h::onError));
        ann.resumeDialogs();
        File png = File.createTempFile("avatar", ".png");
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The upload in slot 1 gives the FileLocation that becomes Bob's avatar image.
        FileLocation location = await(h -> ann.startUpload(1, png.getPath()).then(h::onResult).failure(h::onError));

        PresenceAvatarView view = new PresenceAvatarView(activity);
        // The 100 by 100 layout matches the bitmap drawn into below, so the dot's centre falls
        // inside it.
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 100));
        view.bindItem(item(Peer.user(bob.myUid()), "Bob", new AvatarFile(new AvatarFile.Image(location))));
        // Running the queued main-looper work lets the bind start its download.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Redraws until the pixel at the status icon centre has the online colour; the picture and
        // the presence arrive asynchronously, so this polls.
        idleUntil(() -> {
            view.draw(new Canvas(shown));
            Integer[] dot = view.computeStatusIconCenter();
            return shown.getPixel(dot[0], dot[1]) == activity.getColor(R.color.online_status);
        });

        // Views rebound in a list: a download begun for the earlier bind, and Bob's presence, no
        // longer reach them; a group's sender avatar and mask go when the new sender has none
        FileLocation second = await(h -> ann.startUpload(2, png.getPath()).then(h::onResult).failure(h::onError));
        PresenceAvatarView other = new PresenceAvatarView(activity);
        // The first bind starts a download of the second upload, and the rebind with no avatar
        // must keep the placeholder even after that download lands.
        other.bindItem(item(Peer.user(bob.myUid()), "Bob", new AvatarFile(new AvatarFile.Image(second))));
        other.bindItem(item(Peer.user(bob.myUid()), "Bob", null));
        Drawable placeholder = other.getDrawable();
        // Holds Bob's shown bitmap so the wait below can detect when the view switches to Ann's
        // picture.
        Bitmap bobs = view.getResource();
        view.bindItem(item(Peer.user(ann.myUid()), "Ann", new AvatarFile(new AvatarFile.Image(second))));
        idleUntil(() -> view.getResource() != bobs);
        assertSame(placeholder, other.getDrawable());
        // A one-element array because the lambda may only capture effectively final locals; it
        // counts presence values seen by this subscriber.
        int[] presences = {0};
        ann.user(bob.myUid()).presence.subscribe((value, source) -> presences[0]++);
        ann.resumeDialogs();
        // Two deliveries show that Bob's presence came through after the resume, yet the view, now
        // bound to Ann, still reports OFFLINE.
        idleUntil(() -> presences[0] == 2);
        assertEquals(PresenceStatus.OFFLINE, view.getCurrentPresence());

        // Gives Bob an avatar in Ann's local user model, so a group status naming him as sender
        // has a picture to show.
        ann.user(bob.myUid()).avatar.set(new AvatarFile(new AvatarFile.Image(location)));
        AvatarContainer group = new AvatarContainer(activity);
        // The sixth argument makes Bob the sender; the next bind uses sender 0, which must remove
        // his avatar and the clip mask.
        group.bindStatusItem(new DialogItem(Peer.group(6), "Team", null, 0, 0, bob.myUid(), "", ServiceContentType.TEXT, 0, false, false));
        group.bindStatusItem(item(Peer.group(6), "Team", null));
        assertEquals(1, group.getChildCount());
        assertNull(group.getAvatarView().getClipMask());
        System.clearProperty("im.dlg.endpoint");
        server.stop();
    }

    /**
     * Registers the phone with the server, using the phone as the name, and signs in with the code
     * the server issued for it.
     */
    private static MessengerCore signIn(MessengerServer server, MessengerCore core, String phone) throws Exception {
        server.addUser(phone, phone, null, false);
        await(core.startPhoneAuth(phone));
        await(core.validateCode(server.codeFor(phone)));
        return core;
    }

    @Test
    public void theTabAnimatorCollapsesToGoneAndExpandsBack() {
        View tabs = new View(activity);
        activity.setContentView(tabs, new FrameLayout.LayoutParams(100, 48));
        shadowOf(Looper.getMainLooper()).idle();
        TabLayoutAnimator.INSTANCE.collapse(tabs);
        // One second of looper time is enough for the collapse animation to end with the view
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, tabs.getVisibility());
        TabLayoutAnimator.INSTANCE.expand(tabs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Expanding restores a WRAP_CONTENT height, not the 48 px set by setContentView.
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, tabs.getLayoutParams().height);
    }

    @Test
    public void backCursorEditTextKeepsTheCursorAtTheEnd() {
        BackCursorEditText code = new BackCursorEditText(activity);
        code.setText("1234");
        // Asking for position 1 in "1234" must still leave the cursor at 4, the end of the text.
        code.setSelection(1);
        assertEquals(4, code.getSelectionStart());
    }
}
