/*
 * Logs at error level that the named channel could not be connected.
 */
package logging

import android.util.Log
import text.MessageFormatter

object ChannelLogger {
    fun connectionError(name: String) {
        Log.e("ChannelLogger", MessageFormatter.concat("Unable to establish connection on channel: '", name, "'."))
    }
}
