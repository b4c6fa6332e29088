/*
 * One shared stateless click listener that toggles the messenger's speaker state. It ignores the
 * clicked view, since toggleSpeaker takes no call or view.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

import im.dlg.sdk.util.AppServices;

final class SpeakerToggleListener implements View.OnClickListener {
    private static final SpeakerToggleListener INSTANCE = new SpeakerToggleListener();

    private SpeakerToggleListener() {}

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View _ignored) {
        AppServices.messenger().toggleSpeaker();
    }
}
