package im.dlg.sdk.controllers.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the SDK's screens; the host that DialogOpener opens chats from.
 */
public class BaseActivity extends AppCompatActivity {
}
