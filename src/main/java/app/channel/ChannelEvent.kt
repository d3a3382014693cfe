/*
 * Holds one channel event's code, message and details, all nullable.
 */
package app.channel

data class ChannelEvent(val code: String?, val message: String?, val details: Any?)
