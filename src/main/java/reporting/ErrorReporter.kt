/*
 * Logs any error's toString at error level under the ErrorReporter tag.
 */
package reporting

import android.util.Log

object ErrorReporter {
    fun report(error: Any) {
        Log.e("ErrorReporter", error.toString())
    }
}
