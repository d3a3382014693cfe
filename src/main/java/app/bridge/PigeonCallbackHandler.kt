/*
 * One adapter class implements many callback and listener interfaces. Each callback goes to a
 * static handler chosen by the integer kind, with the stored target cast to the type that handler
 * expects. Kind and target are fixed at construction, so one instance serves one route, and the
 * interface method being invoked decides which kind values matter. Kinds 7 and 10 register a new
 * object in the registrar's instance manager and reply with a wrapped result or an error list.
 * handleMessage decodes replies to pigeon_newInstance calls and forwards failures to the caller's
 * callback. A mismatched kind and target surfaces only at the cast, as a ClassCastException.
 */
package app.bridge

import android.util.Log
import android.view.View
import android.webkit.WebStorage
import callbacks.ResultCallback
import channels.ChannelListener
import channels.EventListener
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.mapbox.bindgen.Expected
import com.mapbox.common.crypto.PublicKeyImpl
import com.mapbox.common.location.GoogleDeviceLocationProvider
import com.mapbox.maps.CameraChangedCoalesced
import com.mapbox.maps.CameraChangedCoalescedCallback
import com.mapbox.maps.MapController
import com.mapbox.maps.MapLoadingError
import com.mapbox.maps.MapLoadingErrorDelegate
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.MapboxMapRecorder
import com.mapbox.maps.NativeObserver
import com.mapbox.maps.PerformanceStatistics
import com.mapbox.maps.PerformanceStatisticsCallback
import com.mapbox.maps.PlaybackFinished
import com.mapbox.maps.debugoptions.DebugOptionsController
import com.mapbox.maps.mapbox_maps.PerformanceStatisticsController
import com.mapbox.maps.mapbox_maps.pigeons._IndoorMessenger
import com.mapbox.maps.mapbox_maps.pigeons._ViewportMessenger
import dispatch.ChannelSender
import errors.ErrorFormatter
import events.EventSink
import java.lang.reflect.Constructor
import java.security.Signature
import lists.ListFactory
import mapcontrol.MapControllerHolder
import messages.MessageReader
import recording.RecorderSource
import replies.ResultReply
import requests.ChannelRequest
import results.ResultFactory
import tasks.Listener

/**
 * Inside each method that serves several routes, kind picks the branch and target is cast
 * separately per branch, so a target must match the type its branch expects.
 */
class PigeonCallbackHandler(val kind: Int, val target: Any?) :
    PlaybackFinished,
    PerformanceStatisticsCallback,
    ChannelListener,
    ResultCallback,
    ObjectConstructor<Any?>,
    Listener,
    EventListener,
    Expected.Transformer<Any?, Any?>,
    CameraChangedCoalescedCallback,
    EventSink,
    MapLoadingErrorDelegate {

    /**
     * The no-argument run ignores kind and passes target to MapboxMapRecorder.a, so target must be
     * a RecorderSource or null.
     */
    override fun run() {
        MapboxMapRecorder.a(target as RecorderSource?)
    }

    override fun run(
        cameraChangedCoalesced: CameraChangedCoalesced?,
    ) {
        // Kind 19 goes to MapController.b, and every other kind falls to DebugOptionsController.a,
        // so an unexpected kind reaches the debug handler instead of failing.
        when (kind) {
            19 -> {
                MapController.b(target as MapControllerHolder?, cameraChangedCoalesced)
            }
            else -> {
                DebugOptionsController.a(target as DebugOptionsController?, cameraChangedCoalesced)
            }
        }
    }

    override fun run(performanceStatistics: PerformanceStatistics?) {
        // Ignores kind, so target must be a PerformanceStatisticsController or null.
        PerformanceStatisticsController.a(target as PerformanceStatisticsController?, performanceStatistics)
    }

    override fun onMethodCall(
        message: Any?,
        reply: ResultReply?,
    ) {
        // Kinds 7 and 10 handle the creation call here, and 25 and all other kinds hand the
        // message to the indoor or viewport messenger. In every branch, reply!! throws
        // NullPointerException when no reply object was passed.
        when (kind) {
            7 -> {
                val api = target as WebStorageApi
                val args = message as List<Any?>
                // The first argument is the identifier the other side chose for the new instance.
                // This cast sits outside the try, so a non-Long value throws before any error
                // reply can be built.
                val identifier = args[0] as Long
                val wrapped = try {
                    // Binds the process-wide WebStorage singleton to that identifier so later
                    // calls can address it by number.
                    api.registrar.instanceManager.addInstance(identifier, WebStorage.getInstance())
                    ResultFactory.single(null)
                } catch (e: Throwable) {
                    // A PigeonException keeps its own code, message and details as a three-element
                    // error list. Any other throwable is described by simple class name, toString
                    // and a cause-plus-stack-trace string, so an IllegalStateException yields the
                    // code IllegalStateException.
                    if (e is PigeonException) {
                        ListFactory.of(arrayOf<Any?>(e.code, e.message, e.details))
                    } else {
                        ListFactory.of(
                            arrayOf(
                                e.javaClass.simpleName,
                                e.toString(),
                                "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                            )
                        )
                    }
                }
                // Exactly one reply is sent, whether registration succeeded or failed.
                reply!!.reply(wrapped)
            }
            10 -> {
                val api = target as WebViewClientApi
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val wrapped = try {
                    // Same flow as kind 7, except each call registers a fresh WebViewClientImpl
                    // built from this api.
                    api.registrar.instanceManager.addInstance(identifier, WebViewClientImpl(api))
                    ResultFactory.single(null)
                } catch (e: Throwable) {
                    if (e is PigeonException) {
                        ListFactory.of(arrayOf<Any?>(e.code, e.message, e.details))
                    } else {
                        ListFactory.of(
                            arrayOf(
                                e.javaClass.simpleName,
                                e.toString(),
                                "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                            )
                        )
                    }
                }
                reply!!.reply(wrapped)
            }
            25 -> {
                return _IndoorMessenger.b(target as _IndoorMessenger?, message, reply!!)
            }
            else -> {
                return _ViewportMessenger.a(target as _ViewportMessenger?, message, reply!!)
            }
        }
    }

    override fun onFailure(e: Exception) {
        // Every failure goes to GoogleDeviceLocationProvider.g regardless of kind.
        GoogleDeviceLocationProvider.g(target as GoogleDeviceLocationProvider?, e)
    }

    override fun sendMapLoadingError(loadingError: MapLoadingError?) {
        // Kind 20 treats target as a NativeObserver for MapboxMap.t, and other kinds treat it as a
        // MapboxMap for MapboxMap.v.
        when (kind) {
            20 -> {
                MapboxMap.t(target as NativeObserver?, loadingError)
            }
            else -> {
                MapboxMap.v(target as MapboxMap?, loadingError)
            }
        }
    }

    override fun handleMessage(message: Any?) {
        // This cast runs before the kind check, so every kind reaching this method needs a
        // PigeonRequestHolder target whose inner target is the callback to notify.
        val callback = (target as PigeonRequestHolder).target
        // Each kind names the class whose pigeon_newInstance reply is decoded. Kinds 7 and 10 are
        // absent because they serve onMethodCall, and any unlisted kind lands in the
        // X509Certificate branch.
        when (kind) {
            0 -> {
                return replyToNewInstance(
                    message, callback, "SslErrorHandler",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslErrorHandler.pigeon_newInstance'."
                )
            }
            1 -> {
                return replyToNewInstance(
                    message, callback, "View",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance'."
                )
            }
            2 -> {
                return replyToNewInstance(
                    message, callback, "WebResourceError",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance'."
                )
            }
            3 -> {
                return replyToNewInstance(
                    message, callback, "WebResourceRequest",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance'."
                )
            }
            4 -> {
                return replyToNewInstance(
                    message, callback, "WebResourceResponse",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance'."
                )
            }
            5 -> {
                return replyToNewInstance(
                    message, callback, "WebSettings",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'."
                )
            }
            6 -> {
                return replyToNewInstance(
                    message, callback, "WebStorage",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'."
                )
            }
            8 -> {
                return replyToNewInstance(
                    message, callback, "WebView",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'."
                )
            }
            9 -> {
                return replyToNewInstance(
                    message, callback, "WebViewClient",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'."
                )
            }
            11 -> {
                return replyToNewInstance(
                    message, callback, "WebViewPoint",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'."
                )
            }
            else -> {
                return replyToNewInstance(
                    message, callback, "X509Certificate",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'."
                )
            }
        }
    }

    // A list reply with more than one element carries an error; any non-list reply means the channel was unreachable.
    private fun replyToNewInstance(message: Any?, callback: Any?, className: String, channelError: String) {
        // For example, a reply of ["some-code", "failed", null] has size 3 and becomes a
        // PigeonException with code some-code and null details, while [null] has size 1 and
        // reports nothing.
        if (message is List<*>) {
            if (message.size > 1) {
                val code = message[0] as String
                val errorMessage = message[1] as String
                val details = message[2] as String?
                ErrorFormatter.deliverError(PigeonException(code, errorMessage, details), className, callback)
            }
        } else {
            // A non-list reply is reported with the fixed code channel-error, the per-class
            // channel text as message, and the class name.
            ChannelErrors.reportConnectionError(callback, "channel-error", channelError, "", className)
        }
    }

    override fun onEvent(
        id: Long,
        reader: MessageReader?,
    ) {
        // Kind 28 uses ChannelSender.sendEvent and other kinds use sendRaw, both on the channel
        // held by the ChannelRequest target.
        when (kind) {
            28 -> {
                return ChannelSender.sendEvent(id, reader, (target as ChannelRequest).channel)
            }
            else -> {
                return ChannelSender.sendRaw(id, reader, (target as ChannelRequest).channel)
            }
        }
    }

    override fun invoke(input: Any?): Any? {
        // As an Expected transformer, pairs the java.security.Signature target with the incoming
        // Mapbox Signature value and returns whatever PublicKeyImpl.a yields.
        return PublicKeyImpl.a(
            target as Signature,
            input as com.mapbox.common.crypto.Signature
        )
    }

    override fun construct(): Any? {
        // Kind 15 builds through a stored Constructor, and other kinds hold a Class passed to
        // ConstructorConstructor.e.
        when (kind) {
            15 -> {
                return ConstructorConstructor.s(target as Constructor<*>)
            }
            else -> {
                return ConstructorConstructor.e(target as Class<*>)
            }
        }
    }

    override fun isInstanceOfAny(view: View?): Boolean {
        // Returns true at the first class in the array that accepts view. An empty array gives
        // false, and so does a null view, since Class.isInstance(null) is false.
        for (clz in target as Array<Class<*>>) {
            if (clz.isInstance(view)) {
                return true
            }
        }
        return false
    }
}
