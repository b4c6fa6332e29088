/*
 * Exercises the React Native module registered as "DialogBridge" against a local server. The
 * module comes from an instance manager built by the SDK's React app. Tests check the constants it
 * exposes, the discover list it resolves through a Promise, and that going to a group peer the
 * user is not in joins it and then starts ChatActivity with that peer in the intent. Each user is
 * added to the server and signed in through its own core, while the SDK's messenger signs in as
 * the user whose view is checked.
 */
package im.dlg.sdk.react;

import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.Peer;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.conversation.ChatActivity;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class DialogBridgeTest {

    private MessengerServer server;
    private ReactInstanceManager react;
    private DialogBridgeReactModule bridge;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        // A new React Native host and instance manager is made in each setUp. The bridge is looked
        // up by its registered name and cast to the concrete module.
        react = ReactDialogSDK.INSTANCE.getReactApp().createReactNativeHost().getReactInstanceManager();
        bridge = (DialogBridgeReactModule) react.getNativeModule("DialogBridge");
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

    private MessengerCore user(String phone, String name, boolean bot) throws Exception {
        // The short name is the display name lower-cased under Locale.ROOT, so "Helper" becomes
        // "helper" whatever the default locale is.
        server.addUser(phone, name, name.toLowerCase(Locale.ROOT), bot);
        return signIn(new MessengerCore(server.endpoint(), new java.io.File("target/files")), phone);
    }

    // Runs the main looper until the value is there.
    private static <T> T settle(Supplier<T> value) throws InterruptedException {
        T result = null;
        // Polls at most 400 rounds of 10 ms, about 4 s. On timeout it returns null instead of
        // failing, so the caller's next step is what breaks.
        for (int i = 0; i < 400 && (result = value.get()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void constantsGiveTheLocaleTheAppAndItsPrimaryColour() {
        // Title and version are set on the shared SDK, then read back through the bridge's
        // constants.
        DialogSDK.get().setAppTitle("Megapolis").setVersion("1.0");
        Map<String, Object> constants = bridge.getConstants();
        assertEquals(Locale.getDefault().getLanguage(), constants.get("locale"));
        assertEquals("Megapolis", constants.get("appName"));
        assertEquals("1.0", constants.get("appVersion"));
        // The theme entry is a nested map holding one primary colour string.
        assertEquals(Map.of("color", Map.of("primary", "#3F51B5")), constants.get("theme"));
    }

    @Test
    public void discoverListsTheUsersBotsAndGroupsOfTheSignIn() throws Exception {
        // Ann is only registered here and signs in later through the SDK's messenger. Her uid is
        // what the other users message and add to the group.
        int ann = server.addUser("+15550101", "Ann", "ann", false);
        MessengerCore bob = user("+15550102", "Bob", false);
        await(bob.sendMessage(ann, "hi"));
        await(user("+15550103", "Helper", true).sendMessage(ann, "hello"));
        await(bob.createGroup("Walks", "Sundays", null, new int[]{ann}));
        await(bob.createChannel("News", "Daily", "news", new int[0]));
        // Ann signs in only after all the content exists, through the messenger the bridge uses.
        signIn(DialogSDK.get().getMessenger(), "+15550101");

        CompletableFuture<Object> result = new CompletableFuture<>();
        // Adapts the Promise into a CompletableFuture. resolve completes it and reject completes
        // it with the error.
        bridge.loadDiscover(new Promise() {
            @Override
            public void resolve(Object value) {
                result.complete(value);
            }

            @Override
            public void reject(Throwable reason) {
                result.completeExceptionally(reason);
            }
        });
        // settle waits for a non-null value, so a finished future maps to true and an unfinished
        // one to null.
        settle(() -> result.isDone() ? true : null);
        // The future is already done, so a zero timeout is enough. The result's text is split at
        // "}, {" into one chunk per item, and items come in the order bot, user, group, channel.
        String[] items = result.get(0, TimeUnit.SECONDS).toString().split("\\}, \\{");
        assertEquals(4, items.length);
        has(items[0], "type=bot", "title=Helper", "shortname=helper");
        has(items[1], "type=user", "title=Bob", "shortname=bob");
        // Walks listed ann in its member array, so she is joined. News was created with no members
        // and shows joined=false.
        has(items[2], "type=group", "title=Walks", "description=Sundays", "joined=true", "members=2");
        has(items[3], "type=channel", "title=News", "shortname=news", "joined=false", "members=1");
    }

    private static void has(String item, String... fields) {
        for (String field : fields) {
            // The whole item text is the failure message, so a miss shows which fields were
            // present.
            assertTrue(item, item.contains(field));
        }
    }

    @Test
    public void goingToAGroupTheUserIsNotInJoinsItThenOpensTheChat() throws Exception {
        server.addUser("+15550101", "Ann", "ann", false);
        int gid = await(user("+15550102", "Bob", false).createChannel("News", "Daily", "news", new int[0]));
        MessengerCore me = signIn(DialogSDK.get().getMessenger(), "+15550101");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resumes the React host with a plain activity, giving the bridge a current activity to
        // start the chat from.
        react.onHostResume(activity, null);

        WritableMap peer = Arguments.createMap();
        peer.putInt("id", gid);
        peer.putString("type", "group");
        bridge.onGoToPeer(peer);
        // settle polls until the activity has started an intent.
        Intent chat = settle(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The peer travels as bytes under EXTRA_PEER and decodes back to the group.
        assertEquals(Peer.group(gid), Peer.fromBytes(chat.getByteArrayExtra(ConversationIntents.EXTRA_PEER)));
        // The channel had no members when it was made, so ann being a member proves that going to
        // it joined it.
        assertTrue(me.group(gid).isMember.get());
    }
}
