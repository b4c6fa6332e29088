/*
 * Builds a React Native host for the stored Application with developer support off and three
 * packages: the core package, the dialog bridge package and a linear gradient package. app must be
 * assigned before createReactNativeHost is called.
 */
package im.dlg.sdk.react

import android.app.Application
import com.BV.LinearGradient.LinearGradientPackage
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import im.dlg.sdk.DialogSDK

class ReactApplication {
	lateinit var app: Application

	/**
	 * Each call builds a new host, and the host asks for its packages itself.
	 */
	fun createReactNativeHost() = object : ReactNativeHost(app) {
		override fun getUseDeveloperSupport(): Boolean {
			return false
		}

		override fun getPackages(): List<ReactPackage> {
			return createPackages()
		}
	}

	private fun createPackages(): List<ReactPackage> {
		val sdk = DialogSDK.get()
		return listOf(
			MainReactPackage(),
			DialogReactPackage(sdk),
			LinearGradientPackage()
		)
	}
}
