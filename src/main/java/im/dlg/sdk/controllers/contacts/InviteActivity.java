/*
 * Shows no screen of its own. It builds a plain-text send intent whose text is the invite string
 * filled with the app name, opens the system chooser with no title, and finishes at once.
 */
package im.dlg.sdk.controllers.contacts;

import android.content.Intent;
import android.os.Bundle;

import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.activity.BaseActivity;

/**
 * Invites friends: hands the invitation to an app the user picks, then closes.
 */
public class InviteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent invite = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text, DialogSDK.get().getAppName()));
        startActivity(Intent.createChooser(invite, null));
        finish();
    }
}
