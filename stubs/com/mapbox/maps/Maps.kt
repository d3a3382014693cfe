// Stand-in for the Mapbox Maps SDK (a renderer): the callbacks, values and receivers that the handlers call.
package com.mapbox.maps

import mapcontrol.MapControllerHolder
import recording.RecorderSource

interface PlaybackFinished {
    fun run()
}

interface CameraChangedCoalescedCallback {
    fun run(cameraChangedCoalesced: CameraChangedCoalesced?)
}

interface PerformanceStatisticsCallback {
    fun run(performanceStatistics: PerformanceStatistics?)
}

interface MapLoadingErrorDelegate {
    fun sendMapLoadingError(loadingError: MapLoadingError?)
}

class CameraChangedCoalesced

class PerformanceStatistics

/**
 * This class is empty here, while the Mapbox Maps SDK's MapLoadingError carries the error's type
 * and message.
 */
class MapLoadingError

class NativeObserver {
    var loadingError: MapLoadingError? = null
}

class MapboxMap {
    var loadingError: MapLoadingError? = null

    companion object {
        fun t(observer: NativeObserver?, error: MapLoadingError?) {
            observer!!.loadingError = error
        }

        fun v(map: MapboxMap?, error: MapLoadingError?) {
            map!!.loadingError = error
        }
    }
}

object MapController {
    fun b(holder: MapControllerHolder?, event: CameraChangedCoalesced?) {
        holder!!.cameraEvent = event
    }
}

object MapboxMapRecorder {
    fun a(source: RecorderSource?) {
        source!!.playbackFinished = true
    }
}
