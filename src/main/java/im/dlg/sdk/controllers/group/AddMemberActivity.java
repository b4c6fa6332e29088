/*
 * Reuses the contacts screen to add a member: the tapped contact is invited into the group named
 * by the "GROUP_ID" extra, or group 0 if the extra is missing.
 */
package im.dlg.sdk.controllers.group;

import android.widget.Toast;

import im.dlg.core.entity.Peer;
import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.sdk.controllers.contacts.ContactsActivity;
import im.dlg.sdk.util.AppServices;

/**
 * The user's contacts: the one tapped is added to the group of the extra "GROUP_ID".
 */
public class AddMemberActivity extends ContactsActivity {

    @Override
    protected void onContactClick(Peer peer) {
        // Each tap starts its own request. On success the screen closes; on failure the error
        // shows in a short toast and the list stays open for another try.
        AppServices.messenger().inviteMember(getIntent().getIntExtra("GROUP_ID", 0), peer.getPeerId())
                .start(new ResponseHandle<RpcResponse>() {
                    @Override
                    public void onResult(RpcResponse result) {
                        MainThread.post(() -> finish());
                    }

                    @Override
                    public void onError(Exception e) {
                        MainThread.post(() -> Toast.makeText(AddMemberActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show());
                    }
                });
    }
}
