// Stand-in for the Mapbox Maps SDK's debug options controller.
package com.mapbox.maps.debugoptions

import com.mapbox.maps.CameraChangedCoalesced

class DebugOptionsController {
    var cameraEvent: CameraChangedCoalesced? = null

    companion object {
        fun a(controller: DebugOptionsController?, event: CameraChangedCoalesced?) {
            controller!!.cameraEvent = event
        }
    }
}
