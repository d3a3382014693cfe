// Stand-in for Mapbox Common's crypto: the JDK's java.security.Signature does the verifying.
package com.mapbox.common.crypto

class Signature(val bytes: ByteArray)

object PublicKeyImpl {
    fun a(verifier: java.security.Signature, signature: Signature): Boolean = verifier.verify(signature.bytes)
}
