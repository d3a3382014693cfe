package tasks

interface Listener {
    fun onFailure(e: Exception)
}

interface Callback {
    fun sendStatus(listener: Any?): Future
}

// The outcome of one queued channel message: done once the channel has synced it.
class Future {
    var isDone = false
}
