// Stand-in for Firebase Cloud Messaging (a Google service): only the field that the handler reads.
package com.google.firebase.messaging

object FirebaseMessaging {
    val l: Any? = null
}
