/*
 * Hosts a call as two stacked fragments: a call screen made by the SDK's message delegate, and a
 * CallButtonsFragment. Both get the intent extras that createIntent packs with the call's peer
 * bytes and handle. From onStart to onStop the activity watches the call's state and finishes
 * itself once that state becomes ENDED.
 */
package im.dlg.sdk.controllers.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.UncheckedIOException;

import im.dlg.core.call.ActiveCall;
import im.dlg.core.call.CallState;
import im.dlg.runtime.mvvm.ValueObserver;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.activity.BaseActivity;

/**
 * A call: the UI module's call screen with the call buttons over it, open until the call ends.
 */
public class CallActivity extends BaseActivity {

    private CallButtonsFragment buttons;
    /**
     * This is kept in a field so the same instance is subscribed in onStart and unsubscribed in
     * onStop.
     */
    private final ValueObserver<CallState> endObserver = (state, source) -> {
        if (state == CallState.ENDED) {
            finish();
        }
    };

    public static Intent createIntent(Context context, ActiveCall call) {
        try {
            return new Intent(context, CallActivity.class)
                    .putExtra("peer", call.getPeer().toBytes())
                    .putExtra("handle", call.getHandle());
        } catch (IOException e) {
            // Serialising the peer can throw a checked IOException, which is rethrown unchecked so
            // callers need no try block.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // On recreation the manager restores both fragments, so only the buttons reference has to
        // be found again.
        if (savedInstanceState == null) {
            BaseCallFragment screen = DialogSDK.get().getMessageDelegate().createCallFragment();
            screen.setArguments(getIntent().getExtras());
            buttons = new CallButtonsFragment();
            buttons.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.call_screen, screen)
                    .add(R.id.call_buttons, buttons)
                    .commit();
        } else {
            buttons = (CallButtonsFragment) getSupportFragmentManager().findFragmentById(R.id.call_buttons);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The buttons' views exist from here on; a call that is not found closes the screen.
        buttons.setCall(buttons.getCall());
        // Without a call nothing is subscribed, and onStop checks the same condition so the
        // subscribe and unsubscribe stay balanced.
        if (buttons.getCall() != null) {
            buttons.getCall().getCallState().subscribe(endObserver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (buttons.getCall() != null) {
            buttons.getCall().getCallState().unsubscribe(endObserver);
        }
    }
}
