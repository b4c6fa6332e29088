/*
 * Keeps the peer and active call that a call screen works on, and carries them across recreation.
 * onCreate reads them from the saved state when there is one, else from the arguments, both under
 * the keys "peer" (serialized peer bytes) and "handle" (a call handle resolved through the
 * messenger's findCall). onSaveInstanceState writes the same keys, so the key names in the two
 * methods must stay in step. Subclasses fill the pair through setCall or setPeer and read it
 * through the final getters.
 */
package im.dlg.sdk.controllers.calls;

import android.os.Bundle;

import java.io.IOException;

import im.dlg.core.call.ActiveCall;
import im.dlg.core.entity.Peer;
import im.dlg.sdk.controllers.fragment.BaseFragment;
import im.dlg.sdk.util.AppServices;

public class BaseCallFragment extends BaseFragment {

    private Peer peer;
    private ActiveCall call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore from saved state, else read the arguments
        if (savedInstanceState != null) {
            try {
                peer = Peer.fromBytes(savedInstanceState.getByteArray("peer"));
            } catch (IOException e) {
                // Peer bytes that fail to parse stop creation with an unchecked exception instead
                // of leaving the peer unset.
                throw new RuntimeException(e);
            }
            call = AppServices.messenger().findCall(savedInstanceState.getLong("handle"));
        } else if (getArguments() != null) {
            try {
                peer = Peer.fromBytes(getArguments().getByteArray("peer"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            call = AppServices.messenger().findCall(getArguments().getLong("handle"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (peer != null) {
            try {
                outState.putByteArray("peer", peer.toBytes());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        if (call != null) {
            outState.putLong("handle", call.getHandle());
        }
    }

    public void setCall(ActiveCall call) {
        if (call != null) {
            this.call = call;
            // Null calls are ignored, and a call that reports no peer keeps the peer already held,
            // such as one from setPeer or the arguments.
            if (call.getPeer() != null) {
                peer = call.getPeer();
            }
        }
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public final ActiveCall getCall() {
        return call;
    }

    public final Peer getPeer() {
        return peer;
    }
}
