/*
 * Wraps one value, null included, in a one-element read-only List.
 */
package results

object ResultFactory {
    fun single(value: Any?): List<Any?> = listOf(value)
}
