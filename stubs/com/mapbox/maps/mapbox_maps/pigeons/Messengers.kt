// Stand-in for the Mapbox Maps Flutter plugin's indoor and viewport messengers: each keeps the message and replies [null].
package com.mapbox.maps.mapbox_maps.pigeons

import replies.ResultReply

class _IndoorMessenger {
    var message: Any? = null

    companion object {
        fun b(messenger: _IndoorMessenger?, message: Any?, reply: ResultReply) {
            messenger!!.message = message
            reply.reply(listOf(null))
        }
    }
}

class _ViewportMessenger {
    var message: Any? = null

    companion object {
        fun a(messenger: _ViewportMessenger?, message: Any?, reply: ResultReply) {
            messenger!!.message = message
            reply.reply(listOf(null))
        }
    }
}
