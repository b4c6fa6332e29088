/*
 * Lists call history dialogs and starts a call with the other party of a tapped entry. The list is
 * resolved from the messenger's call history. A tap goes through openDialog, which first needs
 * microphone permission; while that is pending, the entry waits in a field that is also saved to
 * the state bundle. The floating button opens the contacts screen, and each resume refreshes the
 * list and toggles the empty view from the calls module's empty state.
 */
package im.dlg.sdk.controllers.calls;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import im.dlg.core.entity.Dialog;
import im.dlg.core.entity.Peer;
import im.dlg.runtime.android.AppRuntime;
import im.dlg.runtime.ui.adapters.DisplayListAdapter;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.data.list.DisplayList;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.base.BaseListFragment;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.controllers.calls.holder.CallHistoryViewHolder;
import im.dlg.sdk.core.DialogOpener;
import im.dlg.sdk.R;
import im.dlg.sdk.util.AppServices;
import im.dlg.sdk.util.PermissionUtils;

import java.io.IOException;

public class CallsHistoryFragment extends BaseListFragment<Dialog, CallHistoryViewHolder> {

    /**
     * Package-visible because CallHistoryObserver sets emptyView's visibility directly.
     */
    View emptyView, syncCallsView;
    /**
     * Dialog waiting for the RECORD_AUDIO result; it stays null when nothing is pending.
     */
    private Dialog entry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An entry still waiting for the permission result comes back with a recreated fragment.
        if (savedInstanceState != null && savedInstanceState.containsKey("peer")) {
            // The bytes under "peer" are the Dialog written by onSaveInstanceState.
            entry = Bser.parse(new Dialog(), savedInstanceState.getByteArray("peer"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (entry != null) {
            try {
                outState.putByteArray("peer", entry.toBytes());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        Intent intentContacts = ConversationIntents.createContactsIntent(AppRuntime.getContext());
        intentContacts.setAction("USER_CALL");
        // The action is set once, and the listener keeps this one intent, so every click reuses
        // it.
        setClickListener(view, R.id.composeFab, OpenCallIntentListener.create(this, intentContacts));
        ((ImageView) view.findViewById(R.id.composeFab)).setImageResource(R.drawable.ic_call_white);

        emptyView = view.findViewById(R.id.emptyList);
        syncCallsView = view.findViewById(R.id.syncCallsView);
    }

    @Override
    protected void openDialog(Dialog entry) {
        if (!PermissionUtils.hasRecordAudioPermission(getActivity())) {
            this.entry = entry;
            // Request code 439 must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 439);
        } else {
            openPeer(entry);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission is denied, no call starts and the entry stays stored.
        if (requestCode == 439 && PermissionUtils.allGranted(grantResults)) {
            openPeer(entry);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The DisplayList fills itself by resolving the messenger's call history.
        return inflate(inflater,
                container,
                R.layout.fragment_calls_history,
                new DisplayList<>(list -> list.resolve(AppServices.messenger().getCallsHistory())));
    }

    @Override
    protected DisplayListAdapter<Dialog, CallHistoryViewHolder> createAdapter(DisplayList<Dialog> displayList, Activity activity) {
        return new DisplayListAdapter(displayList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createCallHolder(parent, viewType);
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                recycleHolder((CallHistoryViewHolder) holder);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, BserObject data) {
                bindHolder((CallHistoryViewHolder) holder, position, (Dialog) data);
            }

            public CallHistoryViewHolder createCallHolder(ViewGroup parent, int viewType) {
                // Each holder wraps a new FrameLayout and shares the fragment's clickedListener.
                return new CallHistoryViewHolder(CallsHistoryFragment.this.getContext(),
                        new FrameLayout(CallsHistoryFragment.this.getContext()),
                        CallsHistoryFragment.this.clickedListener);
            }

            public void bindHolder(CallHistoryViewHolder holder, int position, Dialog data) {
                holder.bind(data, false);
            }

            public void recycleHolder(CallHistoryViewHolder holder) {
                // Holders are unbound when recycled, before they are bound again.
                holder.unbind();
            }
        };
    }

    /**
     * Works out the other party: if the record's sender id equals my uid, the receiver is called,
     * otherwise the sender. For example, with my uid 5, sender 5 leads to the receiver, and sender
     * 7 leads to the sender.
     */
    private void openPeer(final Dialog entry) {
        Peer other = null;
        // Call the other side of the call record
        if (entry.getSender().getPeerId() == AppServices.messenger().myUid()) {
            other = entry.getReceiver();
        } else {
            other = entry.getSender();
        }
        // The hosting activity must be a BaseActivity for this cast.
        DialogOpener.startCall((BaseActivity) getActivity(), other);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the list and subscribes the empty-view observer again.
        displayList.refresh();
        observe(AppServices.messenger().getCallsModule().getEmptyState(), CallHistoryObserver.create(this));
    }
}
