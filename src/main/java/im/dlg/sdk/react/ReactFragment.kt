/*
 * Hosts a React Native component inside an SDK fragment. onAttach reads the component name,
 * creates the root view and gets an instance manager from a newly built host. onCreateView returns
 * that view, onActivityCreated starts the component, and pause, resume and destroy are relayed to
 * the manager, with unmounting done before the destroy calls.
 */
package im.dlg.sdk.react

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import im.dlg.sdk.controllers.fragment.BaseFragment
import kotlin.properties.Delegates

class ReactFragment : BaseFragment(), DefaultHardwareBackBtnHandler {
	var componentName: String by Delegates.notNull()
	lateinit var reactRootView: ReactRootView
	lateinit var reactInstanceManager: ReactInstanceManager

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Throws when the fragment has no "component" string argument, which DefaultReactProvider
		// sets.
		componentName = arguments.getString("component")!!
		reactRootView = ReactRootView(context)
		reactRootView.setBackgroundColor(Color.WHITE)
		reactInstanceManager = ReactDialogSDK.reactApp.createReactNativeHost().reactInstanceManager
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return reactRootView
	}

	override fun onActivityCreated(bundle: Bundle?) {
		super.onActivityCreated(bundle)
		reactRootView.startReactApplication(reactInstanceManager, componentName, null)
	}

	override fun onPause() {
		super.onPause()
		reactInstanceManager.onHostPause(activity)
	}

	override fun onResume() {
		super.onResume()
		// Passing this fragment as the back handler lets React Native fall back to
		// invokeDefaultOnBackPressed when JavaScript does not handle the back press.
		reactInstanceManager.onHostResume(activity, this)
	}

	override fun onDestroy() {
		super.onDestroy()
		reactRootView.unmountReactApplication()
		// The host is told about destroy after the fragment itself is destroyed; the manager is
		// this fragment's own, so it ends with it.
		reactInstanceManager.onHostDestroy(activity)
		reactInstanceManager.destroy()
	}

	override fun invokeDefaultOnBackPressed() {
		activity.onBackPressed()
	}
}
