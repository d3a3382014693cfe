/*
 * Joins its string arguments in order with nothing between them.
 */
package text

object MessageFormatter {
    fun concat(vararg parts: String): String = parts.joinToString("")
}
