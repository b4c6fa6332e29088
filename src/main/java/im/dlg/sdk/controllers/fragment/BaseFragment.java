package im.dlg.sdk.controllers.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the SDK's screens.
 */
public class BaseFragment extends Fragment {
}
