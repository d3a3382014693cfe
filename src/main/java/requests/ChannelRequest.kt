/*
 * Bundles the reply channel through which a request will be answered.
 */
package requests

import replies.ResultReply

class ChannelRequest(val channel: ResultReply)
