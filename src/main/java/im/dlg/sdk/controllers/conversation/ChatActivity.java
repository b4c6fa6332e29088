package im.dlg.sdk.controllers.conversation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.IOException;
import java.io.UncheckedIOException;

import im.dlg.core.entity.Peer;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.activity.BaseActivity;

/**
 * The chat with the peer of its intent: hosts the UI module's chat fragment for it.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Peer peer;
        try {
            peer = Peer.fromBytes(getIntent().getByteArrayExtra(ConversationIntents.EXTRA_PEER));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Fragment chat = DialogSDK.get().getMessageDelegate().createChatFragment(peer);
        if (chat != null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commit();
        }
    }
}
