/*
 * Shows a React Native component inside a BaseFragment. newInstance or the Builder stores the
 * component name and optional launch options in the fragment arguments. onCreate reads them back
 * and takes the ReactNativeHost from the application, and onCreateView starts the component in a
 * new white ReactRootView. Resume and pause go to the host's instance manager, onDestroy unmounts
 * the root view, and unhandled back presses go to the activity.
 */
package im.educom.megapolis.react

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import im.dlg.sdk.controllers.fragment.BaseFragment
import im.educom.megapolis.Application

class ReactFragment : BaseFragment(), DefaultHardwareBackBtnHandler {
    private var reactRootView: ReactRootView? = null
    private var reactNativeHost: ReactNativeHost? = null
    private var componentName: String? = null
    private var launchOptions: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity's application must be this app's Application class, or the cast throws.
        reactNativeHost = (activity.application as Application).reactApp

        val bundle = arguments
        if (bundle != null) {
            componentName = bundle.getString(getComponentNameKey())
            launchOptions = bundle.getBundle(getLaunchOptionsKey())
        }
        // A missing arguments bundle or component name makes onCreate throw, so the fragment must
        // be created through newInstance or the Builder.
        if (componentName == null) {
            throw IllegalStateException("Cannot load - component name is null")
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                   container: ViewGroup?,
                   savedInstanceState: Bundle?): View? {
        // A fresh root view is created each time, since onDestroy() drops the previous one.
        reactRootView = ReactRootView(context)
        reactRootView!!.setBackgroundColor(Color.WHITE)
        // With no host or no instance manager, the empty white root view is still returned.
        if (reactNativeHost != null) {
            val reactInstanceManager = reactNativeHost!!.reactInstanceManager
            if (reactInstanceManager != null) {
                reactRootView!!.startReactApplication(reactInstanceManager, componentName, launchOptions)
            }
        }
        return reactRootView
    }

    override fun onResume() {
        super.onResume()
        // Forwarded only when the host has an instance manager.
        if (reactNativeHost?.hasInstance() == true) {
            reactNativeHost?.reactInstanceManager?.onHostResume(activity, this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (reactNativeHost?.hasInstance() == true) {
            reactNativeHost?.reactInstanceManager?.onHostPause(activity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers a fragment whose view was never created.
        reactRootView?.unmountReactApplication()
        // Cleared after unmounting so the fragment holds no reference to the finished view.
        reactRootView = null
    }

    /**
     * React Native calls this when JavaScript leaves the back press unhandled, and the press then
     * falls through to the activity.
     */
    override fun invokeDefaultOnBackPressed() {
        activity.onBackPressed()
    }

    /**
     * launchOptions stays null unless setLaunchOptions is called, and build passes that null
     * through to newInstance.
     */
    class Builder(private val componentName: String) {
        private var launchOptions: Bundle? = null

        fun setLaunchOptions(launchOptions: Bundle): Builder {
            this.launchOptions = launchOptions
            return this
        }

        fun build(): ReactFragment {
            return ReactFragment.newInstance(componentName, launchOptions)
        }
    }

    companion object {
        private val ARG_COMPONENT_NAME = "arg_component_name"
        fun getComponentNameKey(): String {
            return ARG_COMPONENT_NAME
        }

        private val ARG_LAUNCH_OPTIONS = "arg_launch_options"
        fun getLaunchOptionsKey(): String {
            return ARG_LAUNCH_OPTIONS
        }

        fun newInstance(componentName: String, launchOptions: Bundle?): ReactFragment {
            val fragment = ReactFragment()
            val args = Bundle()
            args.putString(getComponentNameKey(), componentName)
            // A null bundle is stored as it is, so launchOptions reads back as null in onCreate.
            args.putBundle(getLaunchOptionsKey(), launchOptions)
            fragment.arguments = args
            return fragment
        }
    }
}
