package im.dlg.sdk.controllers.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import im.dlg.core.api.ResponseListener;
import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

/**
 * Base of the SDK's screens.
 */
public class BaseFragment extends Fragment {

    /**
     * Whether the host's action bar shows while this screen is the one in view.
     */
    public boolean showToolbar = true;
    private final ValueBinder binder = new ValueBinder();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Either the visibility hint or the resume can come last, so each checks for the other.
        // The toolbar is applied only when the screen is both visible and resumed.
        if (isVisibleToUser && isResumed()) {
            applyToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            applyToolbar();
        }
    }

    /**
     * The observer is told the value until the screen's view is destroyed.
     */
    protected <T> void observe(ObservableValue<T> value, ValueObserver<T> observer) {
        binder.bind(value, observer);
    }

    protected void bindText(TextView view, ObservableValue<String> value) {
        observe(value, (text, source) -> view.setText(text));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every observer subscribed since the last view is dropped, so none keeps touching views
        // that are gone.
        binder.unbindAll();
    }

    /**
     * Runs the command behind a progress dialog saying progressRes; the handle is told the outcome
     * on the main thread once the dialog is gone.
     */
    protected <T> void runWithProgress(ResponseListener<T> command, int progressRes, ResponseHandle<T> handle) {
        // The dialog is indeterminate and cannot be cancelled: only the command's outcome
        // dismisses it.
        ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(progressRes), true, false);
        command.start(new ResponseHandle<T>() {
            @Override
            public void onResult(T result) {
                // The command may answer off the main thread. The dismiss and the handle both run
                // posted to it, with the dismiss first.
                MainThread.post(() -> {
                    progress.dismiss();
                    handle.onResult(result);
                });
            }

            @Override
            public void onError(Exception e) {
                MainThread.post(() -> {
                    progress.dismiss();
                    handle.onError(e);
                });
            }
        });
    }

    private void applyToolbar() {
        // A host without an AppCompat action bar is left alone.
        if (!(getActivity() instanceof AppCompatActivity)) return;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) return;
        if (showToolbar) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
