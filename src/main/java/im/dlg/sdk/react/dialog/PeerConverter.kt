/*
 * Converts a core Peer to and from the bridge form {id, type}, where "user" stands for PRIVATE and
 * "group" for GROUP.
 */
package im.dlg.sdk.react.dialog

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import im.dlg.core.entity.Peer
import im.dlg.core.entity.PeerType

fun Peer.peerToMap(): WritableMap {
    val map = Arguments.createMap()
    map.putInt("id", peerId)
    // Any peer type other than PRIVATE or GROUP is written as "unknown".
    map.putString("type",
            when (peerType) {
                PeerType.PRIVATE -> "user"
                PeerType.GROUP -> "group"
                else -> "unknown"
            })
    return map
}

/**
 * Only "user" and "group" are accepted, so a map holding "unknown" throws instead of producing a
 * Peer.
 */
fun peerFromMap(argument: ReadableMap): Peer {
    return when (argument.getString("type")) {
        "user" -> Peer.user(argument.getInt("id"))
        "group" -> Peer.group(argument.getInt("id"))
        else -> throw RuntimeException("Unexpected peer type")
    }
}
