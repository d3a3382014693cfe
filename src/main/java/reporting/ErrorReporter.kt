package reporting

import android.util.Log
import errors.ChannelError

object ErrorReporter {
    fun report(error: ChannelError) {
        Log.e("ErrorReporter", error.toString())
    }
}
