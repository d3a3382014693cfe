/*
 * These Robolectric tests check that a PigeonCallbackHandler, built from an integer and a target,
 * passes each callback to that target. Most tests make one call and then read the field the
 * receiver set, comparing by identity. Where the integer picks the receiver, the call is made
 * twice with different integers. Replies are appended to one list and read by arrival index.
 */
package app.bridge

import android.webkit.WebStorage
import android.widget.Button
import android.widget.TextView
import com.mapbox.common.location.GoogleDeviceLocationProvider
import com.mapbox.maps.CameraChangedCoalesced
import com.mapbox.maps.MapLoadingError
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.NativeObserver
import com.mapbox.maps.PerformanceStatistics
import com.mapbox.maps.debugoptions.DebugOptionsController
import com.mapbox.maps.mapbox_maps.PerformanceStatisticsController
import com.mapbox.maps.mapbox_maps.pigeons._IndoorMessenger
import com.mapbox.maps.mapbox_maps.pigeons._ViewportMessenger
import java.security.KeyPairGenerator
import java.security.Signature
import mapcontrol.MapControllerHolder
import messages.MessageReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import recording.RecorderSource
import replies.ResultReply
import requests.ChannelRequest

@RunWith(RobolectricTestRunner::class)
class PigeonCallbackHandlerTest {
    /**
     * JUnit builds a fresh test instance for each test method, so this list starts empty in each
     * test and indexes 0 and 1 hold that test's first two replies.
     */
    private val replies = ArrayList<Any?>()
    private val reply = object : ResultReply {
        override fun reply(reply: Any?) {
            replies.add(reply)
        }
    }

    @Test
    fun playbackFinishedMarksRecorder() {
        val source = RecorderSource()
        PigeonCallbackHandler(0, source).run()
        assertTrue(source.playbackFinished)
    }

    @Test
    fun cameraEventGoesToHolderForKind19ElseDebugOptions() {
        val event = CameraChangedCoalesced()
        val holder = MapControllerHolder()
        val debug = DebugOptionsController()
        PigeonCallbackHandler(19, holder).run(event)
        PigeonCallbackHandler(3, debug).run(event)
        assertSame(event, holder.cameraEvent)
        assertSame(event, debug.cameraEvent)
    }

    @Test
    fun statisticsReachController() {
        val stats = PerformanceStatistics()
        val controller = PerformanceStatisticsController()
        PigeonCallbackHandler(0, controller).run(stats)
        assertSame(stats, controller.statistics)
    }

    @Test
    fun kind7AddsWebStorageOnceThenRepliesError() {
        val api = WebStorageApi(ProxyApiRegistrar())
        addTwice(PigeonCallbackHandler(7, api))
        assertTrue(api.registrar.instanceManager.instances[1L] is WebStorage)
    }

    @Test
    fun kind10AddsWebViewClientOnceThenRepliesError() {
        val api = WebViewClientApi(ProxyApiRegistrar())
        addTwice(PigeonCallbackHandler(10, api))
        assertSame(api, (api.registrar.instanceManager.instances[1L] as WebViewClientImpl).api)
    }

    /**
     * This helper expects identifier 1 to yield [null] and then an error, and it needs replies to
     * be empty when called. The error matches the IllegalArgumentException that
     * InstanceManager.addInstance's require throws: its third element is text starting with the
     * cause and stack trace, and its second element is not checked.
     */
    private fun addTwice(handler: PigeonCallbackHandler) {
        handler.onMethodCall(listOf(1L), reply)
        handler.onMethodCall(listOf(1L), reply)
        assertEquals(listOf(null), replies[0])
        val error = replies[1] as List<*>
        assertEquals("IllegalArgumentException", error[0])
        assertTrue((error[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalArgumentException"))
    }

    @Test
    fun messengersKeepMessageAndReply() {
        val indoor = _IndoorMessenger()
        val viewport = _ViewportMessenger()
        PigeonCallbackHandler(25, indoor).onMethodCall("in", reply)
        PigeonCallbackHandler(0, viewport).onMethodCall("view", reply)
        assertEquals("in", indoor.message)
        assertEquals("view", viewport.message)
        assertEquals(listOf(listOf(null), listOf(null)), replies)
    }

    @Test
    fun locationFailureReachesProvider() {
        val provider = GoogleDeviceLocationProvider()
        val failure = IllegalStateException("no fix")
        PigeonCallbackHandler(0, provider).onFailure(failure)
        assertSame(failure, provider.failure)
    }

    @Test
    fun loadingErrorGoesToObserverForKind20ElseMap() {
        val error = MapLoadingError()
        val observer = NativeObserver()
        val map = MapboxMap()
        PigeonCallbackHandler(20, observer).sendMapLoadingError(error)
        PigeonCallbackHandler(0, map).sendMapLoadingError(error)
        assertSame(error, observer.loadingError)
        assertSame(error, map.loadingError)
    }

    @Test
    fun newInstanceReplyReachesCallback() {
        val results = ArrayList<Result<Unit>>()
        val holder = PigeonRequestHolder { result: Result<Unit> -> results.add(result) }
        PigeonCallbackHandler(1, holder).handleMessage(listOf(null))
        assertTrue(results.isEmpty())
        PigeonCallbackHandler(1, holder).handleMessage(listOf("code", "message", "details"))
        val error = results[0].exceptionOrNull() as PigeonException
        assertEquals(listOf("code", "message", "details"), listOf(error.code, error.message, error.details))
        PigeonCallbackHandler(1, holder).handleMessage("unreachable")
        PigeonCallbackHandler(99, holder).handleMessage(null)
        // drop(1) skips the PigeonException from the three-element reply, leaving the two channel
        // errors in call order.
        val channels = results.drop(1).map { it.exceptionOrNull() as PigeonException }
        assertEquals(listOf("channel-error", "channel-error"), channels.map { it.code })
        assertTrue(channels[0].message!!.contains("webview_flutter_android.View.pigeon_newInstance"))
        assertTrue(channels[1].message!!.contains("webview_flutter_android.X509Certificate.pigeon_newInstance"))
    }

    @Test
    fun eventSendsTextForKind28ElseBytes() {
        val payload = "héllo".toByteArray()
        PigeonCallbackHandler(28, ChannelRequest(reply)).onEvent(5L, MessageReader(payload))
        PigeonCallbackHandler(0, ChannelRequest(reply)).onEvent(6L, MessageReader(payload))
        assertEquals(listOf(5L, "héllo"), replies[0])
        assertEquals(6L, (replies[1] as List<*>)[0])
        assertArrayEquals(payload, (replies[1] as List<*>)[1] as ByteArray)
    }

    @Test
    fun invokeVerifiesSignature() {
        val keys = KeyPairGenerator.getInstance("EC").generateKeyPair()
        val signer = Signature.getInstance("SHA256withECDSA")
        signer.initSign(keys.private)
        signer.update("signed".toByteArray())
        val signature = com.mapbox.common.crypto.Signature(signer.sign())
        val verifier = Signature.getInstance("SHA256withECDSA")
        verifier.initVerify(keys.public)
        verifier.update("signed".toByteArray())
        assertEquals(true, PigeonCallbackHandler(0, verifier).invoke(signature))
        // Signature.verify resets the verifier to its state right after initVerify, so now only
        // "other" has been fed and the same signature fails.
        verifier.update("other".toByteArray())
        assertEquals(false, PigeonCallbackHandler(0, verifier).invoke(signature))
    }

    @Test
    fun constructBuildsFromConstructorOrClass() {
        val first = PigeonCallbackHandler(15, StringBuilder::class.java.getConstructor()).construct()
        val second = PigeonCallbackHandler(0, StringBuilder::class.java).construct()
        assertTrue(first is StringBuilder && second is StringBuilder && first !== second)
    }

    @Test
    fun isInstanceOfAnyMatchesGivenClasses() {
        val button = Button(RuntimeEnvironment.getApplication())
        val classes = arrayOf<Class<*>>(TextView::class.java)
        assertTrue(PigeonCallbackHandler(0, classes).isInstanceOfAny(button))
        assertFalse(PigeonCallbackHandler(0, arrayOf<Class<*>>(Button::class.java)).isInstanceOfAny(TextView(button.context)))
        assertFalse(PigeonCallbackHandler(0, arrayOf<Class<*>>()).isInstanceOfAny(button))
        assertFalse(PigeonCallbackHandler(0, classes).isInstanceOfAny(null))
    }
}
