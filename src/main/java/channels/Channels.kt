/*
 * Listener interfaces for method calls with replies and for id-tagged events.
 */
package channels

import messages.MessageReader
import replies.ResultReply

interface ChannelListener {
    fun onMethodCall(message: Any?, reply: ResultReply?)
}

interface EventListener {
    fun onEvent(id: Long, reader: MessageReader?)
}
