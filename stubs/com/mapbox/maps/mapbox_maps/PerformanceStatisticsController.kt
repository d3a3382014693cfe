// Stand-in for the Mapbox Maps Flutter plugin's performance statistics controller.
package com.mapbox.maps.mapbox_maps

import com.mapbox.maps.PerformanceStatistics

class PerformanceStatisticsController {
    var statistics: PerformanceStatistics? = null

    companion object {
        fun a(controller: PerformanceStatisticsController?, statistics: PerformanceStatistics?) {
            controller!!.statistics = statistics
        }
    }
}
