/*
 * Keeps the latest camera event handed to it, which is null until one is set.
 */
package mapcontrol

import com.mapbox.maps.CameraChangedCoalesced

class MapControllerHolder {
    var cameraEvent: CameraChangedCoalesced? = null
}
