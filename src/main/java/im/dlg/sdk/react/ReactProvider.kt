package im.dlg.sdk.react

import im.dlg.sdk.controllers.fragment.BaseFragment
import im.dlg.sdk.react.provider.DialogsSource

/**
 * Define react-native components that will be used in UI
 */
interface ReactProvider {

	/**
	 * A null result means this feature is not shown.
	 */
	fun createDiscoverFragment(): BaseFragment?

	fun createDiscoverProvider(): DialogsSource?
}
