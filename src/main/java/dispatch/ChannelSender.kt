package dispatch

import messages.MessageReader
import replies.ResultReply

object ChannelSender {
    // Replies [id, payload as UTF-8 text].
    fun sendEvent(id: Long, reader: MessageReader?, channel: ResultReply) {
        channel.reply(listOf(id, String(reader!!.bytes, Charsets.UTF_8)))
    }

    // Replies [id, payload bytes].
    fun sendRaw(id: Long, reader: MessageReader?, channel: ResultReply) {
        channel.reply(listOf(id, reader!!.bytes))
    }
}
