// Stand-in for the Mapbox bindgen Expected type: only its Transformer callback.
package com.mapbox.bindgen

interface Expected {
    interface Transformer<V, R> {
        fun invoke(input: V): R
    }
}
