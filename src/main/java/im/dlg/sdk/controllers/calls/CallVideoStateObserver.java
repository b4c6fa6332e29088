/*
 * Forwards a change of a video track list to CallVideoFragment.onVideoTracksChanged. It adds the
 * fragment, call and video flag it was created with. The new value is cast to ItemList, so the
 * observer must be subscribed to a value holding a track list.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.core.call.ActiveCall;
import im.dlg.runtime.collections.ItemList;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class CallVideoStateObserver implements ValueObserver {
    private final CallVideoFragment fragment;
    private final ActiveCall call;
    /**
     * Passed through unchanged on every callback.
     */
    private final boolean video;

    private CallVideoStateObserver(CallVideoFragment fragment, ActiveCall call, boolean video) {
        this.fragment = fragment;
        this.call = call;
        this.video = video;
    }

    public static ValueObserver create(CallVideoFragment fragment, ActiveCall call, boolean video) {
        return new CallVideoStateObserver(fragment, call, video);
    }

    @Override
    public void onChanged(Object sender, ObservableValue value) {
        CallVideoFragment.onVideoTracksChanged(fragment, call, video, (ItemList) sender, value);
    }
}
