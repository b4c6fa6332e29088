/*
 * Default ReactProvider: the discover source wraps the SDK messenger, and the discover fragment is
 * a toolbar-less ReactFragment running the DialogDiscover component.
 */
package im.dlg.sdk.react

import android.os.Bundle
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.controllers.fragment.BaseFragment
import im.dlg.sdk.react.provider.DialogsProvider
import im.dlg.sdk.react.provider.DialogsSource

open class DefaultReactProvider : ReactProvider {
	override fun createDiscoverFragment(): BaseFragment? {
		// If an overriding createDiscoverProvider returns null, this returns null and no discover
		// fragment is created.
		val source = createDiscoverProvider() ?: return null

		return ReactFragment().apply {
			val args = Bundle().apply {
				// ReactFragment reads this key in onAttach as the name of the component to start.
				putString("component", "DialogDiscover")
			}

			arguments = args

			showToolbar = false
		}
	}

	override fun createDiscoverProvider(): DialogsSource? = DialogsProvider(DialogSDK.get().messenger)
}
