/*
 * Opens the main screen, or instead the UI module's sign-in screen while the messenger is not
 * signed in. When signed in, or when there is no sign-in screen to go to, it lets the module's
 * controller build the content and menu. It then asks for the module's permissions and hands their
 * results back to the module.
 */
package im.dlg.sdk.controllers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Menu;
import android.view.View;

import java.util.List;

import im.dlg.core.entity.DialogItem;
import im.dlg.sdk.BaseUiModule;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.activity.main.MainActivityController;
import im.dlg.sdk.core.DialogOpener;

/**
 * The launcher: the main screen that the UI module's controller builds.
 */
public class DialogMainActivity extends BaseActivity {

    /**
     * The request code of the permissions request; results are forwarded whatever their code.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    private MainActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseUiModule module = DialogSDK.get().getMessageDelegate();
        // getMessenger is null unless DialogSDK.start has run, which BaseApplication.onCreate does
        // before any activity is created.
        Intent auth = DialogSDK.get().getMessenger().isLoggedIn() ? null : module.getAuthIntent(this);
        if (auth != null) {
            startActivity(auth);
            finish();
            return;
        }
        // Reached when signed in, or when the module has no sign-in screen; the controller must
        // exist before the options menu is built, as that uses it.
        controller = module.createMainActivityController(this);
        controller.onCreate();
        List<String> permissions = module.getPermissions();
        // An empty list asks for nothing, so no result callback follows.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSIONS_REQUEST);
        }
    }

    /**
     * Opens a screen growing out of the view that was tapped.
     */
    public void startConversation(View view, Intent intent) {
        ActivityCompat.startActivity(this, intent,
                ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }

    /**
     * The dialog's chat.
     */
    public void openDialog(DialogItem dialog) {
        DialogOpener.open(this, dialog.getPeer());
    }

    public MainActivityController getController() {
        return controller;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        controller.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DialogSDK.get().getMessageDelegate().onRequestPermissionsResult(this, permissions, grantResults);
    }
}
