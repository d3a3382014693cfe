package app.channel

class ChannelEvent(val code: String?, val message: String?, val details: Any?)
