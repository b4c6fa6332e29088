/*
 * Click listener holding a fixed intent. On click, it asks the hosting DialogMainActivity to start
 * a conversation from the clicked view with that intent. The same intent object is used on every
 * click, and the host must be a DialogMainActivity or the cast fails.
 */
package im.dlg.sdk.controllers.calls;

import android.content.Intent;
import android.view.View;

import im.dlg.sdk.controllers.activity.DialogMainActivity;

final class OpenCallIntentListener implements View.OnClickListener {
    private final CallsHistoryFragment owner;
    private final Intent intent;

    private OpenCallIntentListener(CallsHistoryFragment owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public static View.OnClickListener create(CallsHistoryFragment owner, Intent intent) {
        return new OpenCallIntentListener(owner, intent);
    }

    @Override
    public void onClick(final View v) {
        ((DialogMainActivity) owner.getActivity()).startConversation(v, intent);
    }
}
