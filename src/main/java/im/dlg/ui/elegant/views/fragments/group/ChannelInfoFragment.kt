/*
 * Channel variant of the group info screen: it supplies the channel layout and builds instances
 * that carry the chat id.
 */
package im.dlg.ui.elegant.views.fragments.group

import android.os.Bundle
import im.dlg.ui.elegant.AppResources

class ChannelInfoFragment : BaseGroupInfoFragment() {
  override fun getLayoutRes(): Int {
    return AppResources.Layout.fragment_channel_info
  }

  companion object ChannelInfoFactory {
    fun newInstance(chatId: Int): BaseGroupInfoFragment {
      val bundle = Bundle()
      // The id is stored under the base class key, which the base class onCreate reads.
      bundle.putInt(BaseGroupInfoFragment.key, chatId)
      val fragment = ChannelInfoFragment()
      fragment.arguments = bundle
      return fragment
    }
  }
}
