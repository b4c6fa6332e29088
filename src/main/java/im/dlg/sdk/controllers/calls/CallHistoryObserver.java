/*
 * Shows the history fragment's empty view when the observed Boolean is true and sets it to GONE
 * when false. CallsHistoryFragment subscribes it to the calls module's empty state on each resume.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class CallHistoryObserver implements ValueObserver {
    private final CallsHistoryFragment owner;

    private CallHistoryObserver(CallsHistoryFragment owner) {
        this.owner = owner;
    }

    public static ValueObserver create(CallsHistoryFragment owner) {
        return new CallHistoryObserver(owner);
    }

    @Override
    public void onChanged(Object sender, ObservableValue _ignored) {
        owner.emptyView.setVisibility(((Boolean) sender).booleanValue() ? View.VISIBLE : View.GONE);
    }
}
