/*
 * Listener and sink interfaces: one dispatches a result, one tests a View's class.
 */
package events

import android.view.View

interface EventListener {
    fun dispatch(result: Any?)
}

interface EventSink {
    fun isInstanceOfAny(view: View?): Boolean
}
