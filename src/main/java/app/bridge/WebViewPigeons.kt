/*
 * Holds the WebView bridge's shared state and its error path. A ProxyApiRegistrar owns one
 * InstanceManager, and both API wrappers reach that manager through their registrar. ChannelErrors
 * wraps a failure in a PigeonException, which ErrorFormatter logs and passes to the callback as
 * Result.failure.
 */
package app.bridge

import android.webkit.WebViewClient
import errors.ErrorFormatter

class PigeonException(val code: String, override val message: String?, val details: Any?) : Throwable(message)

// Keeps each instance under the identifier that the Dart side gave it.
class InstanceManager {
    val instances = HashMap<Long, Any>()

    fun addInstance(identifier: Long, instance: Any) {
        // A repeated identifier throws IllegalArgumentException and leaves the first instance in
        // place.
        require(identifier !in instances) { "Identifier has already been added: $identifier" }
        instances[identifier] = instance
    }
}

class ProxyApiRegistrar {
    val instanceManager = InstanceManager()
}

class WebStorageApi(val registrar: ProxyApiRegistrar)

class WebViewClientApi(val registrar: ProxyApiRegistrar)

class WebViewClientImpl(val api: WebViewClientApi) : WebViewClient()

// Holds one request's callback, a (Result<Unit>) -> Unit.
class PigeonRequestHolder(val target: Any?)

object ChannelErrors {
    fun reportConnectionError(callback: Any?, code: String, message: String, details: Any?, className: String) {
        ErrorFormatter.deliverError(PigeonException(code, message, details), className, callback)
    }
}
