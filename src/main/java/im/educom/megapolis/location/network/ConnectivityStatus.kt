/*
 * Answers network and location-provider questions by querying Android system services. The init
 * block looks up both managers once, and each property read asks them afresh, so no value is
 * cached.
 */
package im.educom.megapolis.location.network

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager

class ConnectivityStatus(private val context: Context) {
    private val locationManager: LocationManager
    private val connectivityManager: ConnectivityManager

    val isNetworkConnected: Boolean
        get() {
            val activeNetwork = connectivityManager.activeNetworkInfo
            // False when there is no active network, or when one exists but is not connected.
            return activeNetwork != null && activeNetwork.isConnected
        }

    /**
     * True if either provider is on, e.g. GPS off and network on still gives true.
     */
    val isLocationEnabled: Boolean
        get() = isGpsEnabled || isNetworkProviderEnabled

    val isGpsEnabled: Boolean
        get() = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    val isNetworkProviderEnabled: Boolean
        get() = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    init {
        this.locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        this.connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    companion object {
        fun create(context: Context): ConnectivityStatus {
            return ConnectivityStatus(context)
        }
    }
}
