/*
 * Checks that the elegant chat maps each content type to its holder class, shows a status only on
 * the user's own message, and shows a single date divider. Bob sends thirteen kinds of content and
 * Ann replies once, for fourteen messages in all. ChatFragment is opened for Bob's dialog. Holders
 * are then created and bound by hand for every position, so all fourteen are checked even if they
 * are off-screen. Last come a location tap with no app to open it and the rebinding of a voice
 * attachment.
 */
package im.dlg.ui.elegant.views.fragments.chat;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.content.*;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.util.DateFormatting;
import im.dlg.ui.elegant.R;
import im.dlg.ui.elegant.views.MessagesAdapter;
import im.dlg.ui.elegant.views.bubble.*;
import server.MessengerServer;

/**
 * Bob sends the SDK's user one message of each kind, and gets one back; the chat shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatFragmentTest {

    private MessengerServer server;

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        server.stop();
    }

    private MessengerCore signIn(MessengerCore core, String phone) throws Exception {
        server.addUser(phone, phone, null, false);
        await(core.startPhoneAuth(phone));
        await(core.validateCode(server.codeFor(phone)));
        return core;
    }

    private static void send(MessengerCore from, MessengerCore to, MessageContent content) throws Exception {
        await(h -> from.dialogs().sendMessage(Peer.user(to.myUid()), content).then(h::onResult).failure(h::onError));
    }

    @Test
    public void eachKindGetsItsBubbleOwnMessagesTheirStatusAndTheDayOneDivider() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        MessengerCore ann = signIn(DialogSDK.get().getMessenger(), "+15550901");
        MessengerCore bob = signIn(new MessengerCore(server.endpoint(), new File("target/files")), "+15550902");
        // One DocumentSource is shared by every file-based content below.
        DocumentSource file = new DocumentSource(new FileLocation(1, 10));
        // The same voice content is used both as an attachment of a text message and as a message
        // of its own.
        VoiceContent voice = new VoiceContent("v.ogg", file, null, 3);
        // Oldest first, each with the bubble it gets
        List<Object[]> kinds = Arrays.asList(
                new Object[]{new TextContent("hi", new ArrayList<>()), TextHolder.class},
                new Object[]{new TextContent("listen", Collections.singletonList(voice)), AttachmentHolder.class},
                new Object[]{new ServiceContent("Bob joined"), ServiceHolder.class},
                new Object[]{new PhotoContent("p.png", file, null, 40, 20), PhotoVideoHolder.class},
                new Object[]{new VideoContent("v.mp4", file, null, 40, 20, 5), PhotoVideoHolder.class},
                new Object[]{voice, VoiceHolder.class},
                new Object[]{new DocumentContent("notes.txt", file, null), DocHolder.class},
                new Object[]{new ContactContent("Carl", Arrays.asList("+15550903"), new ArrayList<>(), null), ContactHolder.class},
                new Object[]{new LocationContent(55.75, 37.61), LocationHolder.class},
                new Object[]{new StickerContent(new StickerContent.Sticker(new FileLocation(2, 10), 512, 256)), StickerHolder.class},
                new Object[]{new JsonContent("{\"dataType\":\"poll\"}"), UnsupportedHolder.class},
                new Object[]{new CustomContent(), CustomHolder.class},
                new Object[]{new CallMissedContent("Missed call"), CallHolder.class});
        // Sending in list order makes the first entry the oldest message.
        for (Object[] kind : kinds) {
            send(bob, ann, (MessageContent) kind[0]);
        }
        send(ann, bob, new TextContent("mine", new ArrayList<>()));
        // Thirteen messages from Bob plus Ann's one reply gives 14.
        idleUntil(() -> ann.dialogs().getMessages(Peer.user(bob.myUid())).size() == 14);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ChatFragment.create(Peer.user(bob.myUid()))).commitNow();
        // The fragment's view, the first child of the content frame, is the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        MessagesAdapter adapter = (MessagesAdapter) list.getAdapter();
        idleUntil(() -> adapter.getItemCount() == 14);

        // Newest first: the own message, then Bob's from the last sent
        MessageHolder[] holders = new MessageHolder[14];
        int dividers = 0;
        for (int i = 0; i < 14; i++) {
            // Holders are built and bound directly rather than read from the screen, so every
            // position is bound whatever fits on screen.
            holders[i] = (MessageHolder) adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holders[i], i);
            dividers += holders[i].itemView.findViewById(R.id.text_divider_date).getVisibility() == View.VISIBLE ? 1 : 0;
            // Position 0 is Ann's reply; position i ≥ 1 maps to kinds entry 13 − i, e.g. i = 1
            // gives the missed call and i = 13 gives "hi".
            assertEquals(i == 0 ? TextHolder.class : kinds.get(13 - i)[1], holders[i].getClass());
            // The delivery state is visible only on the user's own message at position 0.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, holders[i].itemView.findViewById(R.id.state).getVisibility());
        }
        // All messages fall on one day, so exactly one holder shows the date divider.
        assertEquals(1, dividers);
        assertEquals("Sent", text(holders[0].itemView.findViewById(R.id.state)));
        assertEquals("mine", text(((TextHolder) holders[0]).getTextView()));
        assertEquals("hi", text(((TextHolder) holders[13]).getTextView()));
        assertEquals(DateFormatting.INSTANCE.formatTime(adapter.getItem(13).getDate()),
                text(holders[13].itemView.findViewById(R.id.time)));
        // Position 11 is kinds entry 2, the service message; the cast succeeds because
        // ServiceHolder is a TextHolder.
        assertEquals("Bob joined", text(((TextHolder) holders[11]).getTextView()));
        // Position 3 is kinds entry 10, the JSON content, which shows the unsupported-message
        // text.
        assertEquals(activity.getString(R.string.chat_unsupported), text(((TextHolder) holders[3]).getTextView()));

        // A tapped location with no map app to open it does nothing; a rebound voice attachment
        // keeps one player
        shadowOf(activity.getApplication()).checkActivities(true);
        // Position 5 is kinds entry 8, the location message.
        holders[5].itemView.findViewById(R.id.container_main).performClick();
        adapter.bindViewHolder(holders[12], 12);
        // Position 12 is kinds entry 1, the text with a voice attachment; binding it again must
        // not add a second player to container_content.
        assertEquals(1, ((ViewGroup) holders[12].itemView.findViewById(R.id.container_content)).getChildCount());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
