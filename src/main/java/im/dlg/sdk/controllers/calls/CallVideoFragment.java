/*
 * Builds the video area as a vertical LinearLayout of text tiles, one per kept video track,
 * labelled by source. The whole layout is rebuilt on every change of the track list. Tracks are
 * observed from onCreateView to onDestroyView through an observer made with the call and the
 * config's videoCallsEnabled flag. With that flag off, tracks whose CallStatusMapper result isn't
 * OFF are skipped.
 */
package im.dlg.sdk.controllers.calls;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.dlg.core.call.ActiveCall;
import im.dlg.runtime.collections.ItemList;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.media.VideoTrack;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.util.DensityUtils;

/**
 * The call's video area: a tile for each of the own video tracks, named by its source.
 */
public class CallVideoFragment extends BaseCallFragment {

    private LinearLayout tiles;
    private ValueObserver<ItemList<VideoTrack>> tracksObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tiles = new LinearLayout(getActivity());
        tiles.setOrientation(LinearLayout.VERTICAL);
        if (getCall() != null) {
            // The flag is read once here, so a config change only shows when the view is made
            // again.
            tracksObserver = CallVideoStateObserver.create(this, getCall(), DialogSDK.get().getConfig().videoCallsEnabled);
            getCall().getVideoTracks().subscribe(tracksObserver);
        }
        return tiles;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tracksObserver != null) {
            getCall().getVideoTracks().unsubscribe(tracksObserver);
        }
    }

    /**
     * The camera a track is from; a shared screen is none.
     */
    static Object mapCallStatus(VideoTrack track) {
        VideoSource source = track.getSource();
        // Any source other than SCREEN_SHARE becomes the Status constant of the same name, so each
        // such source needs a Status constant spelled the same way.
        return source == VideoSource.SCREEN_SHARE ? ActiveCall.Status.OFF : ActiveCall.Status.valueOf(source.name());
    }

    static Object mapCallType(VideoTrack track) {
        switch (track.getSource()) {
            case FRONT:
                return R.string.call_video_front;
            case BACK:
                return R.string.call_video_back;
            // Every source besides FRONT and BACK, including SCREEN_SHARE, gets the screen label.
            default:
                return R.string.call_video_screen;
        }
    }

    /**
     * Cameras show only where video calls are enabled; a shared screen always shows.
     */
    static void onVideoTracksChanged(CallVideoFragment fragment, ActiveCall call, boolean video, ItemList tracks, ObservableValue value) {
        // Removing every tile first makes the area mirror exactly the latest list, with no
        // per-track bookkeeping.
        fragment.tiles.removeAllViews();
        for (Object track : tracks) {
            // A track is kept when video is enabled or when its status maps to OFF.
            if (!video && CallStatusMapper.getInstance().apply(track) != ActiveCall.Status.OFF) {
                continue;
            }
            TextView tile = new TextView(fragment.getActivity());
            tile.setText((Integer) CallTypeMapper.getInstance().apply(track));
            tile.setGravity(Gravity.CENTER);
            tile.setTextColor(Color.WHITE);
            tile.setBackgroundColor(Color.DKGRAY);
            // Each tile spans the width and is 120 dp tall, converted to pixels for the current
            // screen.
            fragment.tiles.addView(tile, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.INSTANCE.dp(120f));
        }
    }
}
