/*
 * Drives the call control panel: answer and reject while a call rings in, and mute, speaker, chat,
 * camera video, camera switch and screen share once it is under way. onCreateView inflates the
 * layout and wires each button to a small listener object that calls back into a static on...Click
 * method here. setCall then subscribes observer objects to the call's observable values, and those
 * call the static on...Changed methods, which set visibility and the enabled and selected flags.
 * Video actions disable the three video buttons until a track change during an active call enables
 * them again. onDestroyView unsubscribes each observer that setCall registered.
 */
package im.dlg.sdk.controllers.calls;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import im.dlg.core.call.ActiveCall;
import im.dlg.core.call.CallState;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.PeerType;
import im.dlg.runtime.Logger;
import im.dlg.runtime.android.ScreenCaptureData;
import im.dlg.runtime.collections.ItemList;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.media.VideoTrack;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.util.AppServices;
import im.dlg.sdk.util.PermissionUtils;

public class CallButtonsFragment extends BaseCallFragment {
    /**
     * updateControls shows one of the two child layouts by call state; buttonsContainer is the
     * inflated root, and its background also changes with the state.
     */
    protected ViewGroup incomingCallLayout;
    protected ViewGroup ongoingCallLayout;
    protected ViewGroup buttonsContainer;

    /**
     * Each button has a matching container: the container is hidden when a feature is off in the
     * SDK config, while the button itself is enabled, disabled or selected as the call changes.
     */
    protected View speakerButton;
    protected View speakerContainer;
    protected View muteButton;
    protected View muteContainer;
    protected View videoContainer;
    protected View videoButton;
    protected View chatContainer;
    protected View chatButton;
    protected View switchCameraContainer;
    protected View switchCameraButton;
    protected View screenShareContainer;
    protected View screenShareButton;

    /**
     * These references are kept so that setCall subscribes each observer at most once and
     * onDestroyView can unsubscribe and clear it.
     */
    private ValueObserver<CallState> callStateObserver;
    private ValueObserver<Boolean> muteStateObserver;
    private ValueObserver<Boolean> speakerStateObserver;
    private ValueObserver<Boolean> screenShareStateObserver;
    private ValueObserver<Boolean> videoStateObserver;
    private ValueObserver<Boolean> switchCameraStateObserver;
    private ValueObserver<ItemList<VideoTrack>> videoTracksObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        buttonsContainer = (ViewGroup) inflater.inflate(R.layout.fragment_call_buttons, container, false);

        incomingCallLayout = (ViewGroup) buttonsContainer.findViewById(R.id.linear_layout_incoming_call);
        ongoingCallLayout = (ViewGroup) buttonsContainer.findViewById(R.id.linear_layout_ongoing_call);

        speakerButton = buttonsContainer.findViewById(R.id.button_speaker);
        speakerContainer = buttonsContainer.findViewById(R.id.button_speaker_container);
        // The speaker listener is one shared instance, since toggling the speaker needs neither
        // this fragment nor the call.
        speakerButton.setOnClickListener(SpeakerToggleListener.getInstance());

        muteButton = buttonsContainer.findViewById(R.id.button_mute);
        muteContainer = buttonsContainer.findViewById(R.id.button_mute_container);
        // This and the later buttons get a listener bound to this fragment that calls the matching
        // static on...Click method below.
        muteButton.setOnClickListener(MuteClickListener.create(this));

        chatButton = buttonsContainer.findViewById(R.id.button_chat);
        chatContainer = buttonsContainer.findViewById(R.id.button_chat_container);
        chatButton.setOnClickListener(ChatClickListener.create(this));

        videoButton = buttonsContainer.findViewById(R.id.button_video);
        videoContainer = buttonsContainer.findViewById(R.id.button_video_container);
        switchCameraButton = buttonsContainer.findViewById(R.id.button_switch_camera);
        switchCameraContainer = buttonsContainer.findViewById(R.id.button_switch_camera_container);
        screenShareButton = buttonsContainer.findViewById(R.id.button_screen_share);
        screenShareContainer = buttonsContainer.findViewById(R.id.button_screen_share_container);

        buttonsContainer.findViewById(R.id.button_answer).setOnClickListener(AnswerClickListener.create(this));
        buttonsContainer.findViewById(R.id.button_reject).setOnClickListener(RejectClickListener.create(this));
        buttonsContainer.findViewById(R.id.button_end_call).setOnClickListener(EndCallClickListener.create(this));

        // With video calls off in the SDK config, the video and camera-switch buttons get no
        // listeners and their containers are hidden; updateControls repeats the same config check
        // on every call state.
        if (DialogSDK.get().getConfig().videoCallsEnabled) {
            videoButton.setOnClickListener(VideoClickListener.create(this));
            switchCameraButton.setOnClickListener(SwitchCameraClickListener.create(this));
        } else {
            videoContainer.setVisibility(View.GONE);
            switchCameraContainer.setVisibility(View.GONE);
        }

        if (DialogSDK.get().getConfig().screenShareEnabled) {
            // Screen capture needs MediaProjection, available from Lollipop on
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                screenShareButton.setOnClickListener(ScreenShareToggleListener.create(this));
            } else {
                screenShareContainer.setVisibility(View.GONE);
            }
        } else {
            screenShareContainer.setVisibility(View.GONE);
        }

        return buttonsContainer;
    }

    static void onMuteClick(CallButtonsFragment fragment, View view) {
        // This only asks the messenger to toggle; the button's selected state changes when
        // MuteStateObserver sees the new value.
        AppServices.messenger().toggleMute(fragment.getCall());
    }

    static void onChatClick(CallButtonsFragment fragment, View view) {
        // Chat is handled by the activity's back handling rather than by opening a screen here.
        fragment.getActivity().onBackPressed();
    }

    static void onAnswerClick(CallButtonsFragment fragment, View view) {
        try {
            // answerCall may throw IllegalStateException; that case is shown as a short toast and
            // logged, so the screen stays up.
            AppServices.messenger().answerCall(fragment.getPeer());
        } catch (IllegalStateException e) {
            Toast.makeText(fragment.getActivity(), R.string.call_illegal_access, Toast.LENGTH_SHORT).show();
            Logger.error(fragment.getClass().getSimpleName(), e);
        }
    }

    static void onRejectClick(CallButtonsFragment fragment, View view) {
        // Rejecting a ringing call and ending an ongoing one send the same endCall request for the
        // peer.
        AppServices.messenger().endCall(fragment.getPeer());
    }

    static void onEndCallClick(CallButtonsFragment fragment, View view) {
        AppServices.messenger().endCall(fragment.getPeer());
    }

    static void onVideoClick(CallButtonsFragment fragment, View view) {
        // Without camera permission, request 148 is raised; onRequestPermissionsResult checks the
        // same code before it starts video.
        if (PermissionUtils.hasCameraPermission(fragment.getActivity())) {
            fragment.startVideoCall();
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 148);
        }
    }

    static void onSwitchCameraClick(CallButtonsFragment fragment, View view) {
        fragment.switchCamera();
    }

    static void onScreenShareClick(CallButtonsFragment fragment, View view) {
        fragment.startScreenShare();
    }

    @Override
    public void onDestroyView() {
        // The speaker observer is subscribed on the messenger, so it is removed even when no call
        // is set; the other observers are subscribed on the call and need it.
        super.onDestroyView();
        if (speakerStateObserver != null) {
            AppServices.messenger().getSpeakerState().unsubscribe(speakerStateObserver);
            speakerStateObserver = null;
        }

        ActiveCall call = getCall();
        if (call != null) {
            if (muteStateObserver != null) {
                call.getMuteState().unsubscribe(muteStateObserver);
                muteStateObserver = null;
            }
            if (callStateObserver != null) {
                call.getCallState().unsubscribe(callStateObserver);
                callStateObserver = null;
            }
            if (videoTracksObserver != null) {
                call.getVideoTracks().unsubscribe(videoTracksObserver);
                videoTracksObserver = null;
            }
            if (videoStateObserver != null) {
                call.getVideoState().unsubscribe(videoStateObserver);
                videoStateObserver = null;
            }
            if (screenShareStateObserver != null) {
                call.getScreenShareState().unsubscribe(screenShareStateObserver);
                screenShareStateObserver = null;
            }
            if (switchCameraStateObserver != null) {
                call.getCameraSwitchState().unsubscribe(switchCameraStateObserver);
                switchCameraStateObserver = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission is denied, nothing happens and video stays as it was.
        if (requestCode == 148 && PermissionUtils.allGranted(grantResults)) {
            startVideoCall();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 149 matches startScreenShare; a cancelled capture prompt starts nothing and
        // gives the buttons back, as no track change will.
        if (requestCode == 149 && resultCode == Activity.RESULT_OK) {
            // The capture permission result is needed later to create the screen source
            ScreenCaptureData.resultIntent = data;
            AppServices.messenger().startVideo(getCall(), VideoSource.SCREEN_SHARE);
        } else if (requestCode == 149) {
            // onVideoTracksChanged does not read its tracks argument, so null is passed here.
            onVideoTracksChanged(this, getCall(), null, null);
        }
    }

    /**
     * Works as a toggle: stops sharing if a screen track exists, else asks the user for capture
     * consent. The three video buttons stay disabled until onVideoTracksChanged enables them
     * again, or the prompt is cancelled.
     */
    private void startScreenShare() {
        videoButton.setEnabled(false);
        screenShareButton.setEnabled(false);
        switchCameraButton.setEnabled(false);

        // A running share is recognized by any track whose source is SCREEN_SHARE.
        ItemList<VideoTrack> tracks = getCall().getVideoTracks().get();
        if (tracks.anyMatch(ScreenSharePredicate.getInstance())) {
            AppServices.messenger().stopVideo(getCall(), VideoSource.SCREEN_SHARE);
        } else {
            // The system capture consent screen returns to onActivityResult under request code
            // 149.
            MediaProjectionManager projectionManager = (MediaProjectionManager) getActivity().getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 149);
        }
    }

    /**
     * Toggles camera video. With video on, it stops the source of the first track in the list,
     * whatever that source is; with video off, it starts the front camera. The buttons are enabled
     * again through onVideoTracksChanged.
     */
    final void startVideoCall() {
        videoButton.setEnabled(false);
        screenShareButton.setEnabled(false);
        switchCameraButton.setEnabled(false);

        ItemList<VideoTrack> tracks = getCall().getVideoTracks().get();
        if (getCall().getVideoState().get()) {
            AppServices.messenger().stopVideo(getCall(), tracks.first().getSource());
        } else {
            AppServices.messenger().startVideo(getCall(), VideoSource.FRONT);
        }
    }

    /**
     * Starts the camera opposite to the one in use: if any track comes from FRONT it starts BACK,
     * otherwise FRONT. For example, a back-camera track alone, or a screen share track alone,
     * leads to FRONT.
     */
    final void switchCamera() {
        videoButton.setEnabled(false);
        screenShareButton.setEnabled(false);
        switchCameraButton.setEnabled(false);

        ItemList<VideoTrack> tracks = getCall().getVideoTracks().get();
        if (tracks.anyMatch(FrontCameraPredicate.getInstance())) {
            AppServices.messenger().startVideo(getCall(), VideoSource.BACK);
        } else {
            AppServices.messenger().startVideo(getCall(), VideoSource.FRONT);
        }
    }

    /**
     * Runs on every call state change. For RINGING_INCOMING, only the incoming layout shows, chat,
     * mute and speaker are disabled and the background is cleared. For any other state, the
     * ongoing layout shows with the panel background. The three video buttons are enabled only in
     * IN_PROGRESS.
     */
    protected void updateControls(CallState newState) {
        final boolean videoEnabled = DialogSDK.get().getConfig().videoCallsEnabled;
        final boolean screenShareEnabled = DialogSDK.get().getConfig().screenShareEnabled;

        videoContainer.setVisibility(videoEnabled ? View.VISIBLE : View.GONE);
        switchCameraContainer.setVisibility(videoEnabled ? View.VISIBLE : View.GONE);
        // Screen share also needs Lollipop or later, the same check as in onCreateView.
        screenShareContainer.setVisibility(screenShareEnabled
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? View.VISIBLE : View.GONE);

        incomingCallLayout.setVisibility(newState == CallState.RINGING_INCOMING ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the space of the ongoing layout while the call rings.
        ongoingCallLayout.setVisibility(newState != CallState.RINGING_INCOMING ? View.VISIBLE : View.INVISIBLE);
        chatButton.setEnabled(newState != CallState.RINGING_INCOMING);
        muteButton.setEnabled(newState != CallState.RINGING_INCOMING);
        speakerButton.setEnabled(newState != CallState.RINGING_INCOMING);
        videoButton.setEnabled(newState == CallState.IN_PROGRESS);
        switchCameraButton.setEnabled(newState == CallState.IN_PROGRESS);
        screenShareButton.setEnabled(newState == CallState.IN_PROGRESS);

        if (newState != CallState.RINGING_INCOMING) {
            buttonsContainer.setBackgroundResource(R.drawable.call_buttons_background);
        } else {
            buttonsContainer.setBackground(null);
        }
    }

    @Override
    public void setCall(ActiveCall call) {
        // The base class stores the call first, so getCall works inside the observers created
        // below.
        super.setCall(call);

        if (call != null) {
            // Each observer is created only while its field is null, so calling setCall again does
            // not subscribe it a second time.
            if (speakerStateObserver == null) {
                // Speaker state belongs to the messenger, not the call; the observer keeps the
                // call so it can read the call state on each change.
                speakerStateObserver = SpeakerStateObserver.create(this, call);
                AppServices.messenger().getSpeakerState().subscribe(speakerStateObserver);
            }
            if (muteStateObserver == null) {
                muteStateObserver = MuteStateObserver.create(this);
                call.getMuteState().subscribe(muteStateObserver);
            }
            if (callStateObserver == null) {
                callStateObserver = CallStateObserver.create(this);
                call.getCallState().subscribe(callStateObserver);
            }
            if (videoTracksObserver == null) {
                videoTracksObserver = VideoTracksObserver.create(this, call);
                call.getVideoTracks().subscribe(videoTracksObserver);
            }
            if (videoStateObserver == null) {
                videoStateObserver = VideoStateObserver.create(this);
                call.getVideoState().subscribe(videoStateObserver);
            }
            if (screenShareStateObserver == null) {
                screenShareStateObserver = ScreenShareStateObserver.create(this);
                call.getScreenShareState().subscribe(screenShareStateObserver);
            }
            if (switchCameraStateObserver == null) {
                switchCameraStateObserver = SwitchCameraStateObserver.create(this);
                call.getCameraSwitchState().subscribe(switchCameraStateObserver);
            }

            Peer peer = call.getPeer();
            // SIP peers get no chat button; any other peer, or a call with no peer, shows it.
            if (peer != null && peer.getPeerType() == PeerType.SIP) {
                chatContainer.setVisibility(View.GONE);
            } else {
                chatContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // A null call closes the hosting activity.
            getActivity().finish();
        }
    }

    static void onCallStateChanged(CallButtonsFragment fragment, CallState state, ObservableValue value) {
        fragment.updateControls(state);
    }

    /**
     * Makes the video buttons usable again after a video action, but only while the call is
     * IN_PROGRESS. The camera switch is enabled only when video is on. For example, with video
     * off, video and share are enabled and switch stays disabled.
     */
    static void onVideoTracksChanged(CallButtonsFragment fragment, ActiveCall call, ItemList tracks, ObservableValue value) {
        if (call.getCallState().get() == CallState.IN_PROGRESS) {
            fragment.videoButton.setEnabled(true);
            fragment.switchCameraButton.setEnabled(call.getVideoState().get());
            fragment.screenShareButton.setEnabled(true);
        }
    }

    /**
     * The three state callbacks only copy their flag into the button's selected state.
     */
    static void onVideoStateChanged(CallButtonsFragment fragment, Boolean enabled, ObservableValue value) {
        fragment.videoButton.setSelected(enabled);
    }

    static void onScreenShareStateChanged(CallButtonsFragment fragment, Boolean enabled, ObservableValue value) {
        fragment.screenShareButton.setSelected(enabled);
    }

    static void onSwitchCameraStateChanged(CallButtonsFragment fragment, Boolean enabled, ObservableValue value) {
        fragment.switchCameraButton.setSelected(enabled);
    }
}
