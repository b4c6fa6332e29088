/*
 * Brings the application up as a user would first see it. A MessengerServer is started and Anna
 * signed in through the SDK's messenger, a second user with a picture and a bot are added, and
 * messages are exchanged so her dialogs list has content. The manifest's launcher activity is then
 * built and left to settle, every visible text is printed, and the window is drawn into
 * target/start.png. Native graphics mode makes that drawing real, and the qualifiers fix the
 * screen at 360 by 640 dp.
 */
package im.educom.megapolis;

import static im.dlg.core.SignInTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import im.dlg.core.MessengerCore;
import im.dlg.sdk.DialogSDK;
import server.MessengerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the stand-in server on this machine with a user signed in there, the
 * manifest's application, then its launcher; prints the texts on screen and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        MessengerServer server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        server.addUser("+70000000001", "Anna", "anna", false);
        MessengerCore messenger = DialogSDK.get().getMessenger();
        await(messenger.startPhoneAuth("+70000000001"));
        System.out.println("Signed in as user " + await(messenger.validateCode(server.codeFor("+70000000001"))));
        // Boris, with a picture, writes to her and she writes to the city's bot: her dialogs list shows
        // both chats.
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF4CAF50);
        // FileOutputStream creates no folders, so target must already exist; the picture file is
        // then handed to addUser for Boris.
        try (FileOutputStream out = new FileOutputStream("target/boris.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.addUser("+70000000002", "Boris", "boris", false, new java.io.File("target/boris.png"));
        int bot = server.addUser("+70000000003", "Megapolis bot", "megapolisbot", true);
        // Boris gets his own MessengerCore with its own files folder, since the SDK's messenger is
        // already signed in as Anna.
        MessengerCore boris = new MessengerCore(server.endpoint(), new java.io.File("target/files"));
        await(boris.startPhoneAuth("+70000000002"));
        await(boris.validateCode(server.codeFor("+70000000002")));
        await(boris.sendMessage(messenger.myUid(), "Hello, Anna!"));
        await(messenger.sendMessage(bot, "What's on in the city today?"));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is found by reflection from the launch intent; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of a 20 ms sleep and a main-looper drain give work on other threads about
        // 1000 ms to post its results to the UI.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + launcher.getSimpleName() + ", title: " + activity.getTitle());
        print(root);
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /**
     * Walks the view tree depth first in child order and prints each non-empty TextView's text,
     * button labels included since Button is a TextView; a view that is not VISIBLE is skipped
     * along with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
