// Stand-in for Mapbox Common's device location provider (a device service): it keeps the last failure.
package com.mapbox.common.location

class GoogleDeviceLocationProvider {
    var failure: Exception? = null

    companion object {
        fun g(provider: GoogleDeviceLocationProvider?, e: Exception) {
            provider!!.failure = e
        }
    }
}
