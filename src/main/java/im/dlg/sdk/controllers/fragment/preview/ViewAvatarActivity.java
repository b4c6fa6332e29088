/*
 * Shows a group's avatar full screen. When opened through changeAvatarIntent, it also launches an
 * image picker, copies the chosen picture into the cache directory and sends it as the group's new
 * avatar. onCreate loads the group and binds the view; onActivityResult does the copy and the
 * upload. The upload's outcome either rebinds the view or shows a toast.
 */
package im.dlg.sdk.controllers.fragment.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import im.dlg.core.viewmodel.Group;
import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.util.AppServices;
import im.dlg.sdk.view.avatar.AvatarView;

/**
 * A group's avatar over the whole screen; opened to change it, it first asks for a picture, which
 * becomes the group's avatar.
 */
public class ViewAvatarActivity extends BaseActivity {

    private static final String EXTRA_GID = "gid";
    private static final String EXTRA_CHANGE = "change";
    private static final int PICK = 1;

    private AvatarView avatar;
    private Group group;

    public static Intent viewAvatarIntent(int gid, Context context) {
        return new Intent(context, ViewAvatarActivity.class).putExtra(EXTRA_GID, gid);
    }

    public static Intent changeAvatarIntent(int gid, Context context) {
        return viewAvatarIntent(gid, context).putExtra(EXTRA_CHANGE, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = AppServices.messenger().group(getIntent().getIntExtra(EXTRA_GID, 0));
        avatar = new AvatarView(this);
        setContentView(avatar);
        avatar.bind(group.avatar.get(), group.name.get(), group.id);
        // Checking savedInstanceState keeps a recreated activity, after a rotation for example,
        // from opening the picker a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_CHANGE, false)) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        // There is one file per group id, and each pick overwrites it, so the upload reads a local
        // path rather than the picked content URI.
        File picture = new File(getCacheDir(), "avatar-" + group.id);
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(picture)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            // A failed copy stops here, so no avatar change is requested.
            return;
        }
        AppServices.messenger().changeGroupAvatar(group.id, picture.getPath()).start(new ResponseHandle<RpcResponse>() {
            @Override
            public void onResult(RpcResponse result) {
                // After the change succeeds, the view is rebound from the group's current avatar
                // and name values. The view is only touched inside MainThread.post.
                MainThread.post(() -> avatar.bind(group.avatar.get(), group.name.get(), group.id));
            }

            @Override
            public void onError(Exception e) {
                MainThread.post(() -> Toast.makeText(ViewAvatarActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        });
    }
}
