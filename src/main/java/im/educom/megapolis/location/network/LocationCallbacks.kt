/*
 * Declares the callbacks a location client receives on connection, connection failure and
 * suspension.
 */
package im.educom.megapolis.location.network

import android.os.Bundle
import com.google.android.gms.common.ConnectionResult

interface LocationCallbacks {
    fun onConnected(bundle: Bundle?)
    fun onConnectionFailed(connectionResult: ConnectionResult)
    fun onSuspended(cause: Int)
}
