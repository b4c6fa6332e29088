/*
 * Builds the call screen's view from a layout: the peer's avatar as a backdrop, a child
 * CallVideoFragment in the video area, and a screen-share bar. While the view exists, the fragment
 * observes the call's status and its video-track list. The avatar is shown only while the status
 * is OFF, and the bar only while some track matches ScreenSharePredicate. Tapping the bar asks for
 * confirmation, and the positive answer stops the SCREEN_SHARE video through the messenger. The
 * observers are subscribed in onCreateView and unsubscribed in onDestroyView, so those two methods
 * must stay paired.
 */
package im.dlg.sdk.controllers.calls;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import im.dlg.core.call.ActiveCall;
import im.dlg.core.viewmodel.User;
import im.dlg.runtime.collections.ItemList;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.media.VideoTrack;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;
import im.dlg.sdk.R;
import im.dlg.sdk.util.AppServices;
import im.dlg.sdk.view.avatar.AvatarView;

/**
 * The call screen: the peer's avatar as background, the call's video area over it, and while the
 * screen is shared a bar that stops sharing once the user confirms.
 */
public class BaseCallFragment2 extends BaseCallFragment {

    protected AvatarView backgroundAvatarView;
    private View screenShareView;
    /**
     * This is created only when a call exists, and onDestroyView uses it being non-null to decide
     * whether to unsubscribe both observers.
     */
    private ValueObserver<ActiveCall.Status> cameraObserver;
    private ValueObserver<ItemList<VideoTrack>> tracksObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.fragment_call, container, false);
        backgroundAvatarView = (AvatarView) view.findViewById(R.id.call_background_avatar);
        screenShareView = view.findViewById(R.id.call_screen_share);
        screenShareView.setOnClickListener(ScreenShareClickListener.create(this));
        // On recreation the child fragment manager restores the video fragment itself, so adding
        // it again would put a second one in the same container.
        if (savedInstanceState == null) {
            CallVideoFragment video = new CallVideoFragment();
            video.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.call_video, video).commit();
        }
        // Without a call no observer is made and both observer fields stay null.
        if (getCall() != null) {
            cameraObserver = CallCameraObserver.create(this);
            getCall().getStatus().subscribe(cameraObserver);
            tracksObserver = SwitchCameraObserver.create(this);
            getCall().getVideoTracks().subscribe(tracksObserver);
        }
        return view;
    }

    /**
     * The avatar is bound once the view is made, so a subclass's postprocessor draws it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getPeer() != null) {
            User user = AppServices.messenger().user(getPeer().getPeerId());
            backgroundAvatarView.bind(user.avatar.get(), user.name.get(), user.id);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cameraObserver != null) {
            getCall().getStatus().unsubscribe(cameraObserver);
            getCall().getVideoTracks().unsubscribe(tracksObserver);
        }
    }

    /**
     * The own camera's video takes the avatar's place.
     */
    static void onCallCameraChanged(BaseCallFragment2 fragment, ActiveCall.Status status, ObservableValue value) {
        // INVISIBLE rather than GONE, so the avatar keeps its place in the layout while hidden.
        fragment.backgroundAvatarView.setVisibility(status == ActiveCall.Status.OFF ? View.VISIBLE : View.INVISIBLE);
    }

    static void onSwitchCameraChanged(BaseCallFragment2 fragment, List tracks, ObservableValue value) {
        // A single matching track is enough to show the bar; for example, a camera track plus a
        // shared screen shows it.
        boolean sharing = ((ItemList) tracks).anyMatch(ScreenSharePredicate.getInstance());
        // GONE frees the bar's space when nothing is shared.
        fragment.screenShareView.setVisibility(sharing ? View.VISIBLE : View.GONE);
    }

    static void onScreenShareClick(BaseCallFragment2 fragment, View view) {
        // Only the positive button stops sharing; the null cancel listener just dismisses the
        // dialog.
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(R.string.call_screen_share_stop)
                .setPositiveButton(R.string.call_screen_share_stop_yes, ScreenShareDialogListener.create(fragment))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static void onScreenShareDialogClick(BaseCallFragment2 fragment, DialogInterface dialog, int which) {
        // The button index is ignored, and the stop applies to whatever call the fragment holds
        // now.
        AppServices.messenger().stopVideo(fragment.getCall(), VideoSource.SCREEN_SHARE);
    }
}
