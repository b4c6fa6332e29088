/*
 * Immutable description of a tab: its title, the fragment it shows and an icon value.
 */
package im.dlg.sdk.tabs

import im.dlg.sdk.controllers.fragment.BaseFragment

data class NewTab(
    val title: String,
    val fragment: BaseFragment,
    val icon: Int
)
