/*
 * Checks that the call fragment from ElegantModule draws the caller's avatar as a grey, darkened
 * background. Ann signs in on the SDK messenger. Bob exists only on the server, and a red PNG
 * uploaded by Ann is set as his avatar in her local model. The fragment is created for Bob's peer
 * and attached to a plain activity. Its background view is then redrawn until the centre pixel has
 * equal red, green and blue.
 */
package im.dlg.ui.elegant.views.fragments;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.AvatarFile;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.entity.Peer;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.calls.BaseCallFragment;
import im.dlg.ui.elegant.ElegantModule;
import im.dlg.ui.elegant.R;
import server.MessengerServer;

/**
 * Bob, whose avatar is red, calls: the screen behind the call shows it grey under the darkening
 * gradient.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallBackgroundFragmentTest {

    private final MessengerServer server = new MessengerServer();

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        server.stop();
    }

    @Test
    public void theCallersAvatarIsProcessedIntoTheBackground() throws Exception {
        server.start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        MessengerCore ann = DialogSDK.get().getMessenger();
        await(ann.startPhoneAuth("+15551101"));
        await(ann.validateCode(server.codeFor("+15551101")));
        // addUser returns Bob's uid; he never signs in himself.
        int bob = server.addUser("+15551102", "Bob", null, false);
        File picture = File.createTempFile("avatar", ".png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileLocation location = await(h -> ann.startUpload(1, picture.getPath()).then(h::onResult).failure(h::onError));
        // The avatar is set in Ann's local user model, which is where the fragment looks it up for
        // Bob's peer.
        ann.user(bob).avatar.set(new AvatarFile(new AvatarFile.Image(location)));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseCallFragment fragment = new ElegantModule().createCallFragment();
        // The peer is set before the commit, so the fragment knows whose avatar to load when its
        // view is created.
        fragment.setPeer(Peer.user(bob));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View background = fragment.getView().findViewById(R.id.call_background_avatar);

        // Red in grey is (54, 54, 54), darkened further by the gradient over it.
        int[] pixel = new int[1];
        idleUntil(() -> {
            // Before layout the view has zero size and cannot be drawn into a bitmap, so the poll
            // keeps waiting.
            if (background.getWidth() == 0) {
                return false;
            }
            Bitmap drawn = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
            background.draw(new Canvas(drawn));
            pixel[0] = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
            // Equal channels mean the loaded picture has been processed into grey; until then the
            // centre may show another colour.
            return Color.red(pixel[0]) == Color.green(pixel[0]) && Color.green(pixel[0]) == Color.blue(pixel[0]);
        });
        // The pixel must be opaque and darker than the grey value, yet not black, which shows the
        // gradient dims it without blanking it.
        assertTrue(Color.alpha(pixel[0]) == 255 && Color.red(pixel[0]) > 0 && Color.red(pixel[0]) < 54);
    }
}
