package im.dlg.sdk.controllers.profile;

import android.widget.Toast;

import im.dlg.core.api.ResponseListener;
import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.MainThread;
import im.dlg.sdk.controllers.fragment.BaseFragment;

/**
 * Base of the UI module's profile screen, hosted by ProfileActivity.
 */
public class BaseProfileFragment extends BaseFragment {

    /**
     * Runs the command; the screen follows its outcome through the user's values, and a failure
     * is shown as a toast.
     */
    protected <T> void execute(ResponseListener<T> command) {
        // Success is followed through the observed values, so the result itself is not used.
        command.start(new ResponseHandle<T>() {
            @Override
            public void onResult(T result) {
            }

            @Override
            public void onError(Exception e) {
                MainThread.post(() -> {
                    // The error may arrive after the fragment was removed, when getActivity() is
                    // null. The toast is shown only while the fragment is added.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
