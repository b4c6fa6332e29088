/*
 * An observer tied to one call at creation. Each reported track list is cast to ItemList and
 * handed to CallButtonsFragment.onVideoTracksChanged, together with the owner fragment and that
 * fixed call. An observer made for one call therefore keeps passing that call, whatever the
 * fragment holds later.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.core.call.ActiveCall;
import im.dlg.runtime.collections.ItemList;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * Forwards the call's track-list changes to CallButtonsFragment with the call given at creation.
 */
final class VideoTracksObserver implements ValueObserver {
    private final CallButtonsFragment owner;
    private final ActiveCall call;

    private VideoTracksObserver(CallButtonsFragment owner, ActiveCall call) {
        this.owner = owner;
        this.call = call;
    }

    public static ValueObserver create(CallButtonsFragment owner, ActiveCall call) {
        return new VideoTracksObserver(owner, call);
    }

    @Override
    public void onChanged(Object sender, ObservableValue value) {
        CallButtonsFragment.onVideoTracksChanged(owner, call, (ItemList) sender, value);
    }
}
