/*
 * A callback that takes a single message of any type, null included.
 */
package callbacks

interface ResultCallback {
    fun handleMessage(message: Any?)
}
