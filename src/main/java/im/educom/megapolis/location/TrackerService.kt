package im.educom.megapolis.location

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.common.ConnectionResult
import im.dlg.runtime.Logger
import im.educom.megapolis.location.network.ConnectivityStatus
import im.educom.megapolis.location.network.LocationCallbacks

/**
 * Tracks the device's location while it runs: updates come from the GPS provider, or from the
 * network provider when GPS is off.
 */
class TrackerService : Service(), LocationCallbacks, LocationListener {
    private lateinit var status: ConnectivityStatus
    private lateinit var locationManager: LocationManager

    /**
     * The last location the service took, or null before the first update.
     */
    var location: Location? = null
        private set

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        status = ConnectivityStatus.create(this)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With location off at start, the service logs and stops itself.
        if (status.isLocationEnabled) {
            onConnected(null)
        } else {
            onConnectionFailed(ConnectionResult(ConnectionResult.SERVICE_DISABLED))
        }
        // Sticky: if the system kills the service, it restarts it, and onStartCommand picks the
        // provider again.
        return START_STICKY
    }

    override fun onConnected(bundle: Bundle?) {
        // GPS is preferred whenever it is on.
        val provider = if (status.isGpsEnabled) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        // Updates come at most about every 60 s, with no minimum distance.
        locationManager.requestLocationUpdates(provider, INTERVAL, 0f, this)
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Logger.debug(TAG, "No location: " + connectionResult.errorCode)
        stopSelf()
    }

    /**
     * The provider in use went off: tracking goes on with the other one if it is on.
     */
    override fun onSuspended(cause: Int) {
        locationManager.removeUpdates(this)
        // With both providers off, nothing is requested until onProviderEnabled fires.
        if (status.isLocationEnabled) onConnected(null)
    }

    override fun onLocationChanged(location: Location) {
        this.location = location
    }

    override fun onProviderEnabled(provider: String) = onConnected(null)

    /**
     * The cause is not read by onSuspended.
     */
    override fun onProviderDisabled(provider: String) = onSuspended(0)

    override fun onDestroy() {
        locationManager.removeUpdates(this)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "TrackerService"
        /**
         * In milliseconds.
         */
        private const val INTERVAL = 60_000L
    }
}
