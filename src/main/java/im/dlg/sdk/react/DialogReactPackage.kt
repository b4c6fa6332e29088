/*
 * Registers the DialogBridge native module with React Native, passing it the SDK instance, and
 * adds no view managers. ReactApplication lists this package among the host's packages.
 */
package im.dlg.sdk.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import im.dlg.sdk.DialogSDK
import java.util.Collections

class DialogReactPackage(private val sdk: DialogSDK) : ReactPackage {
	override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
		// React Native asks for modules once per application context, so each context gets its own
		// bridge module.
		return Collections.singletonList<NativeModule>(DialogBridgeReactModule(sdk, reactContext))
	}

	override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode>> {
		return Collections.emptyList()
	}
}
