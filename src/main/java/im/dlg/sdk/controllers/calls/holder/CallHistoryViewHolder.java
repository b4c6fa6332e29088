/*
 * Builds a calls-history row in code: a padded FrameLayout holding two stacked TextViews. bind
 * picks the other party of the dialog record, subscribes to that user's name for the top line, and
 * fills the lower line from a CallLogEntry made from the direction and date. unbind removes the
 * name observer from the last bound user, so it belongs before a rebind. A tap hands the currently
 * bound Dialog to the listener.
 */
package im.dlg.sdk.controllers.calls.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.dlg.core.entity.Dialog;
import im.dlg.core.entity.Peer;
import im.dlg.core.viewmodel.User;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.mvvm.ValueObserver;
import im.dlg.sdk.controllers.calls.CallLogEntry;
import im.dlg.sdk.util.AppServices;
import im.dlg.sdk.view.adapters.ItemClickListener;

/**
 * A row of the calls history: the other party's name over the call's direction and time; a tap
 * hands the call record to the listener.
 */
public class CallHistoryViewHolder extends RecyclerView.ViewHolder {

    private final TextView name;
    private final TextView detail;
    private final ValueObserver<String> nameObserver;
    private User user;
    private Dialog dialog;

    public CallHistoryViewHolder(Context context, FrameLayout itemView, ItemClickListener<Dialog> listener) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This is 16 dp in pixels; for example, density 2.0 gives 32 and density 1.5 gives 24.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        itemView.setPadding(padding, padding, padding, padding);
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        name = new TextView(context);
        detail = new TextView(context);
        lines.addView(name);
        lines.addView(detail);
        itemView.addView(lines);
        // The field is read at tap time, so the listener gets whatever record was bound last, or
        // null before the first bind.
        itemView.setOnClickListener(v -> listener.onItemClick(dialog));
        // The name may come from the server after the row is bound
        nameObserver = (value, source) -> MainThread.post(() -> name.setText(value));
    }

    public void bind(Dialog dialog, boolean selected) {
        this.dialog = dialog;
        itemView.setSelected(selected);
        int me = AppServices.messenger().myUid();
        // A record sent by anyone but the user is incoming, so its sender is the other party; an
        // outgoing record shows its receiver.
        boolean incoming = dialog.getSender().getPeerId() != me;
        Peer other = incoming ? dialog.getSender() : dialog.getReceiver();
        user = AppServices.messenger().user(other.getPeerId());
        user.name.subscribe(nameObserver);
        // A name that isn't known yet triggers a preload, and the observer subscribed above shows
        // it when it comes.
        if (user.name.get() == null) {
            AppServices.messenger().preloadUser(other.getPeerId());
        }
        detail.setText(new CallLogEntry(false, incoming, dialog.getDate()).getTitle(itemView.getContext()));
    }

    public void unbind() {
        user.name.unsubscribe(nameObserver);
    }
}
