/*
 * Keeps the base call-button behaviour but clears the buttons container's background after every
 * control update.
 */
package im.dlg.ui.elegant.views.fragments

import im.dlg.core.call.CallState
import im.dlg.sdk.controllers.calls.CallButtonsFragment

class DialogCallButtonsFragment : CallButtonsFragment() {

    override fun updateControls(state: CallState) {
        super.updateControls(state)

        buttonsContainer.background = null
    }
}
