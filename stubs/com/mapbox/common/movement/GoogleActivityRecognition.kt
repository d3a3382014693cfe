// Stand-in for Mapbox Common's activity recognition (a device service): it logs the failure.
package com.mapbox.common.movement

import android.util.Log

object GoogleActivityRecognition {
    fun a(name: String, e: Exception) {
        Log.e(name, "Activity recognition failed", e)
    }
}
