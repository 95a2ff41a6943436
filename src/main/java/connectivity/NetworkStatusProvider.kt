package connectivity

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import logging.Logger

/**
 * Follows the device's network from the start of the app and logs when it goes online or offline.
 */
class NetworkStatusProvider {

    private var started = false

    fun start(application: Application) {
        if (started) return
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Logger.log("Network available")
            }

            override fun onLost(network: Network) {
                Logger.log("Network lost")
            }
        })
        started = true
    }
}
