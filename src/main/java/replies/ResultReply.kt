/*
 * Receives one reply value of any type, null allowed.
 */
package replies

interface ResultReply {
    fun reply(reply: Any?)
}
