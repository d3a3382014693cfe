// The README's example: it plays the callers' part (the Flutter engine, Play services, Sentry)
// against both handlers under Robolectric, the Android host, and prints what came back.
import app.bridge.PigeonCallbackHandler
import app.bridge.PigeonRequestHolder
import app.bridge.ProxyApiRegistrar
import app.bridge.WebStorageApi
import app.channel.MethodCallbackHandler
import io.sentry.Scope
import io.sentry.SentryOptions
import java.security.KeyPairGenerator
import java.security.Signature
import messaging.Channel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import replies.ResultReply

@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // Prints only the first two elements of each reply; the cast expects every reply to be a
        // List.
        val reply = object : ResultReply {
            override fun reply(reply: Any?) = println("  reply: ${(reply as List<*>).take(2)}")
        }
        val api = WebStorageApi(ProxyApiRegistrar())
        println("WebStorage under identifier 1, then again:")
        PigeonCallbackHandler(7, api).onMethodCall(listOf(1L), reply)
        // The second handler holds the same api and so the same registrar, so identifier 1 repeats
        // and InstanceManager.addInstance rejects it, giving an error reply that starts with
        // IllegalArgumentException.
        PigeonCallbackHandler(7, api).onMethodCall(listOf(1L), reply)
        // This is expected to show one WebStorage held under identifier 1.
        println("  held: ${api.registrar.instanceManager.instances}")

        println("pigeon_newInstance replies:")
        val request = PigeonRequestHolder { result: Result<Unit> -> println("  callback: ${result.exceptionOrNull()}") }
        // A three-element reply reaches the callback as a PigeonException, and a non-list reply
        // reaches it as a channel-error.
        PigeonCallbackHandler(1, request).handleMessage(listOf("code", "message", "details"))
        PigeonCallbackHandler(1, request).handleMessage("no channel")

        val channel = Channel()
        // The integer 26 subscribes, so the expected output is done=true and topics=[news].
        val future = MethodCallbackHandler("news", 26).sendStatus(channel)
        println("Subscribe to news: done=${future.isDone}, topics=${channel.topics}")

        val keys = KeyPairGenerator.getInstance("EC").generateKeyPair()
        val signer = Signature.getInstance("SHA256withECDSA").apply { initSign(keys.private); update("data".toByteArray()) }
        val verifier = Signature.getInstance("SHA256withECDSA").apply { initVerify(keys.public); update("data".toByteArray()) }
        // The signer and the verifier were fed the same bytes with one key pair, so this prints
        // true.
        val verified = PigeonCallbackHandler(0, verifier).invoke(com.mapbox.common.crypto.Signature(signer.sign()))
        println("Signature verified: $verified")

        val scope = Scope(SentryOptions()).apply { setTag("a", "1"); setTag("b", "2") }
        // Removes the tag named a, leaving {b=2}.
        MethodCallbackHandler("a", 0).run(scope)
        println("Tags after removing a: ${scope.tags}")
    }
}
