package im.dlg.sdk.controllers.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the SDK's screens.
 */
public class BaseFragment extends Fragment {

    /**
     * Whether the host's action bar shows while this screen is the one in view.
     */
    public boolean showToolbar = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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

    private void applyToolbar() {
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
