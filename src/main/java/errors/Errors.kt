package errors

import android.util.Log

data class ChannelError(val code: String, val message: String, val details: String?)

object ErrorFormatter {
    // Hands the failure to the request's callback and logs it under the class name.
    fun deliverError(error: Throwable, className: String, callback: Any?) {
        Log.e(className, error.toString(), error)
        @Suppress("UNCHECKED_CAST")
        (callback as (Result<Unit>) -> Unit)(Result.failure(error))
    }
}
