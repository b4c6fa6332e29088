/*
 * Declares the asynchronous source of dialog lists, which DialogsProvider implements.
 */
package im.dlg.sdk.react.provider

import im.dlg.runtime.dispatch.AsyncRunner
import im.dlg.sdk.react.dialog.DialogInfo

interface DialogsSource {
    fun listDialogs(): AsyncRunner<List<DialogInfo>>
}
