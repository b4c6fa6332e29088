/*
 * Process-wide holder of the React application, used by ReactFragment, and of the discover
 * provider, used by the bridge module.
 */
package im.dlg.sdk.react

object ReactDialogSDK {

	val reactApp: ReactApplication = ReactApplication()

	val provider: ReactProvider = DefaultReactProvider()
}
