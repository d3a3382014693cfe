/*
 * These Robolectric tests cover MethodCallbackHandler, built from a name and an integer or from an
 * integer, a target and a name, along with Channel's queue. Results are read from a Channel's
 * topics, from a Sentry scope's tags, or from log lines captured by ShadowLog. ErrorReporter and
 * ChannelLogger each write there under their own tag.
 */
package app.channel

import io.sentry.Scope
import io.sentry.SentryOptions
import messaging.Channel
import messaging.ChannelMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MethodCallbackHandlerTest {
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun sendStatusSubscribesForKind26ElseUnsubscribes() {
        val channel = Channel()
        val subscribed = MethodCallbackHandler("news", 26).sendStatus(channel)
        assertTrue(subscribed.isDone && "news" in channel.topics)
        assertTrue(MethodCallbackHandler("news", 0).sendStatus(channel).isDone)
        assertFalse("news" in channel.topics)
    }

    @Test
    fun channelAppliesQueuedMessagesInOrderOnSync() {
        val channel = Channel()
        val first = channel.lazy(ChannelMessage("U", "a"))
        channel.lazy(ChannelMessage("S", "a"))
        channel.lazy(ChannelMessage("S", "b"))
        channel.lazy(ChannelMessage("U", "b"))
        assertFalse(first.isDone || "a" in channel.topics)
        channel.sync()
        assertTrue(first.isDone)
        assertEquals(setOf("a"), channel.topics)
    }

    @Test
    fun dispatchReportsChannelErrorsForOtherKinds() {
        MethodCallbackHandler("chan", 4).dispatch(listOf("c", "m", "d"))
        MethodCallbackHandler("chan", 4).dispatch("not a list")
        assertEquals(
            listOf(
                "ChannelError(code=c, message=m, details=d)",
                "ChannelError(code=channel-error, message=Unable to establish connection on channel: 'chan'., details=)",
            ),
            logs("ErrorReporter"),
        )
    }

    @Test
    fun dispatchReportsEventOrConnectionErrorForKinds0To3() {
        MethodCallbackHandler(0, null, "chan").dispatch(listOf("only"))
        assertTrue(logs("ChannelLogger").isEmpty() && logs("ErrorReporter").isEmpty())
        MethodCallbackHandler(3, null, "chan").dispatch(listOf("c", "m", 7))
        assertEquals(listOf("ChannelEvent(code=c, message=m, details=7)"), logs("ErrorReporter"))
        MethodCallbackHandler(0, null, "chan").dispatch(null)
        assertEquals(listOf("Unable to establish connection on channel: 'chan'."), logs("ChannelLogger"))
    }

    @Test
    fun constructBuildsNamedClass() {
        assertTrue(MethodCallbackHandler("java.lang.StringBuilder", 18).construct() is StringBuilder)
        assertTrue(MethodCallbackHandler("java.lang.StringBuilder", 0).construct() is StringBuilder)
    }

    @Test
    fun failureIsLoggedUnderName() {
        val failure = IllegalStateException("denied")
        MethodCallbackHandler("recognition", 0).onFailure(failure)
        assertSame(failure, ShadowLog.getLogsForTag("recognition").single().throwable)
    }

    @Test
    fun runRemovesNamedTag() {
        val scope = Scope(SentryOptions())
        scope.setTag("a", "1")
        scope.setTag("b", "2")
        MethodCallbackHandler("a", 0).run(scope)
        assertEquals(mapOf("b" to "2"), scope.tags)
    }
}
