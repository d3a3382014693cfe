/*
 * Wraps a message's raw bytes, keeping the given array itself rather than a copy.
 */
package messages

class MessageReader(val bytes: ByteArray)
