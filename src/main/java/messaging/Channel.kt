package messaging

import tasks.Future

class ChannelMessage(val type: String, val name: String)

class Channel {
    val topics = LinkedHashSet<String>()
    private val queue = ArrayList<Pair<ChannelMessage, Future>>()

    // Queues the message without applying it; sync() applies it.
    fun lazy(message: ChannelMessage): Future {
        val future = Future()
        queue.add(message to future)
        return future
    }

    // Applies the queued messages in order: "S" subscribes to the name, "U" unsubscribes.
    fun sync() {
        for ((message, future) in queue) {
            if (message.type == "S") topics.add(message.name) else topics.remove(message.name)
            future.isDone = true
        }
        queue.clear()
    }
}
