/*
 * Holds the display data of one dialog and turns it into a React Native bridge map. toWritableMap
 * writes the type by its lower-case name, writes the peer through peerToMap, and copies the
 * nullable strings as they are.
 */
package im.dlg.sdk.react.dialog

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import im.dlg.core.entity.Peer

class DialogInfo(private val type: PeerType,
                 private val peer: Peer,
                 private val title: String,
                 private val token: String?,
                 private val shortname: String?,
                 private val avatar: String?,
                 private val joined: Boolean?,
                 private val members: Int?,
                 private val creator: String?,
                 private val description: String?) {

    /**
     * toString returns the lower-case name given to each constant, and toWritableMap uses it for
     * "type"; for example, CHANNEL is written as "channel".
     */
    enum class PeerType(private val typeName: String) {
        USER("user"),
        BOT("bot"),
        GROUP("group"),
        CHANNEL("channel");

        override fun toString(): String {
            return typeName
        }
    }

    fun toWritableMap(): WritableMap {
        val map = Arguments.createMap()
        map.putString("type", type.toString())
        map.putMap("peer", peer.peerToMap())
        map.putString("title", title)
        map.putString("token", token)
        map.putString("shortname", shortname)
        map.putString("avatar", avatar)
        // Booleans and ints go on the bridge map as primitives, so a null is shown by leaving the
        // key out; a user dialog has no "joined" or "members" key.
        if (joined != null) {
            map.putBoolean("joined", joined)
        }
        if (members != null) {
            map.putInt("members", members)
        }
        map.putString("creator", creator)
        map.putString("description", description)
        return map
    }
}
