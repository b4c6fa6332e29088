/*
 * Checks that a group chat intent opens ChatActivity, and that the activity hosts whatever chat
 * fragment the installed message delegate makes for the peer in the intent. The delegate is
 * swapped on the shared DialogSDK singleton, so the after-hook puts a plain BaseUiModule back.
 */
package im.dlg.sdk.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import im.dlg.core.entity.Peer;
import im.dlg.sdk.BaseUiModule;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.conversation.ChatActivity;

@RunWith(RobolectricTestRunner.class)
public class ConversationIntentsTest {

    @After
    public void restoreModule() {
        // DialogSDK.get() is shared by every test in the run. Without this reset, the stub
        // delegate, which always returns one fixed fragment, would stay installed for later tests.
        DialogSDK.get().setMessageDelegate(new BaseUiModule());
    }

    @Test
    public void chatIntentOpensChatActivityHostingTheModulesChatOfThePeer() {
        Fragment chat = new Fragment();
        // A one-element array lets the anonymous override record the peer it was asked for,
        // because captured locals must be effectively final.
        Peer[] asked = new Peer[1];
        DialogSDK.get().setMessageDelegate(new BaseUiModule() {
            @Override
            public Fragment createChatFragment(Peer peer) {
                asked[0] = peer;
                return chat;
            }
        });

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ConversationIntents.groupChatIntent(7, true, RuntimeEnvironment.getApplication())).setup().get();
        // Drains the main looper so the fragment transaction has committed before
        // chat.getActivity() is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // groupChatIntent(7, ...) must reach the delegate as Peer.group(7).
        assertEquals(Peer.group(7), asked[0]);
        assertSame(activity, chat.getActivity());
    }
}
