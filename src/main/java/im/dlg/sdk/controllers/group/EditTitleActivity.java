/*
 * Builds a title field and a save button in code, and fills the field once from the group's
 * current name. Each press of save sends the field's text as it stands at that moment. Success
 * closes the screen; failure shows the error in a long toast and keeps the typed text for another
 * try.
 */
package im.dlg.sdk.controllers.group;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.util.AppServices;

/**
 * Edits a group's or channel's title: the field starts with the title; saving sends the new one
 * and closes the screen.
 */
public class EditTitleActivity extends BaseActivity {

    public static final String EXTRA_GROUP_ID = "group_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int gid = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        EditText title = new EditText(this);
        // The name is read only once here, so later changes to it do not update the field.
        title.setText(AppServices.messenger().group(gid).name.get());
        Button save = new Button(this);
        save.setText(R.string.edit_title_save);
        // title.getText() is read inside the click handler, so the edited text is sent rather than
        // the starting one.
        save.setOnClickListener(v -> AppServices.messenger().editGroupTitle(gid, title.getText().toString())
                .start(new ResponseHandle<RpcResponse>() {
                    @Override
                    public void onResult(RpcResponse result) {
                        MainThread.post(() -> finish());
                    }

                    @Override
                    public void onError(Exception e) {
                        MainThread.post(() -> Toast.makeText(EditTitleActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                }));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(save);
        setContentView(layout);
    }
}
