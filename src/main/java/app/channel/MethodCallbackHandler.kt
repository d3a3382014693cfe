package app.channel

import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.mapbox.common.movement.GoogleActivityRecognition
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.flutter.SentryFlutterPlugin
import tasks.Callback
import tasks.Future
import tasks.Listener
import events.EventListener
import reporting.ErrorReporter
import errors.ChannelError
import logging.ChannelLogger
import text.MessageFormatter
import messaging.Channel
import messaging.ChannelMessage

// One handler type shared by many callbacks; kind selects the behaviour of each.
class MethodCallbackHandler(val name: String, val kind: Int) : EventListener, ObjectConstructor<Any?>, Listener, ScopeCallback, Callback {

  /**
   * Argument order differs from the primary constructor: kind comes first, name last, and the
   * middle argument is discarded.
   */
  constructor(kind: Int, unused: Any?, name: String) : this(name, kind)

  override fun sendStatus(listener: Any?): Future {
    val channel = listener as Channel
    // Only kind 26 sends an "S" message; every other kind sends "U". Both carry name, and the
    // channel is synced before the lazy result is returned.
    when (kind) {
      26 -> {
        FirebaseMessaging.l
        val future = channel.lazy(ChannelMessage("S", name))
        channel.sync()
        return future
      }
      else -> {
        FirebaseMessaging.l
        val future = channel.lazy(ChannelMessage("U", name))
        channel.sync()
        return future
      }
    }
  }

  override fun dispatch(result: Any?) {
    when(kind) {
    // Kinds 0 to 3 report a list reply as a ChannelEvent; any other kind reports it as a
    // ChannelError. A reply that is not a list counts as a connection failure for name.
    0,1,2,3  -> if (result is List<*>) {
      if (result.size > 1) {
        ErrorReporter.report(ChannelEvent(result[0] as String?, result[1] as String?, result[2]))
      }
    } else {
      ChannelLogger.connectionError(name)
    }
    else -> if (result is List<*>) {
      if (result.size > 1) {
        ErrorReporter.report(ChannelError(result[0] as String, result[1] as String, result[2] as String?))
      }
    } else {
      ErrorReporter.report(ChannelError("channel-error", MessageFormatter.concat("Unable to establish connection on channel: '", name, "'."), ""))
    }
    }

  }

  override fun construct(): Any? {
    // Kinds 18 to 22 each pick their own factory; every other kind falls through to u.
    return when (kind) {
      22 -> {
        ConstructorConstructor.d(name)
      }
      20 -> {
        ConstructorConstructor.k(name)
      }
      19 -> {
        ConstructorConstructor.n(name)
      }
      18 -> {
        ConstructorConstructor.o(name)
      }
      21 -> {
        ConstructorConstructor.q(name)
      }
      else -> {
        ConstructorConstructor.u(name)
      }
    }
  }

  override fun onFailure(e: Exception) {
    GoogleActivityRecognition.a(name, e)
  }

  override fun run(scope: IScope) {
    SentryFlutterPlugin.b(name, scope)
  }
}
