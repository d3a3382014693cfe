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
class MethodCallbackHandler : EventListener, ObjectConstructor<Any?>, Listener, ScopeCallback, Callback {

  val name: String
  val kind: Int

  constructor(name: String, kind: Int) {
    this.name = name
    this.kind = kind
  }

  /**
   * Argument order differs from the primary constructor: index becomes kind, msgName becomes name,
   * and the middle argument is discarded.
   */
  constructor(index: Int, unused: Any?, msgName: String) : this(msgName, index)

  override fun sendStatus(listener: Any?): Future {
    val s: String
    val c = (listener as Channel)
    // Only kind 26 sends an "S" message; every other kind sends "U". Both carry name, and the
    // channel is synced before the lazy result is returned.
    when (kind) {
      26 -> {
        FirebaseMessaging.l
        val str = c.lazy(ChannelMessage("S", name))
        c.sync()
        return str
      }
      else -> {
        s = name
        FirebaseMessaging.l
        val error =  c.lazy(ChannelMessage("U", s))
        c.sync()
        return error
      }
    }
  }

  override fun dispatch(result: Any?) {
    when(kind) {
    // Kinds 0 to 3 report a list reply as a ChannelEvent; any other kind reports it as a
    // ChannelError. A reply that is not a list counts as a connection failure for name.
    0,1,2,3  -> if (result is List<*>) {
      val list = result
      if (list.size > 1) {
        val first = list[0] as String?
        val second = list[1] as String?
        ErrorReporter.report(ChannelEvent(first, second, list[2]))
      }
    } else {
      ChannelLogger.connectionError(name)
    }
    else -> if (result is List<*>) {
      val count = result.size
      if (count > 1) {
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

  override fun onFailure(cause: Exception) {
    GoogleActivityRecognition.a(name, cause)
  }

  override fun run(scope: IScope) {
    SentryFlutterPlugin.b(name, scope)
  }
}
