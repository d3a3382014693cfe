// Stand-in for the Sentry Flutter plugin: removes a tag from the real Sentry scope.
package io.sentry.flutter

import io.sentry.IScope

object SentryFlutterPlugin {
    fun b(name: String, scope: IScope) {
        scope.removeTag(name)
    }
}
