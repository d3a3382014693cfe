/*
 * Turns an array into a List holding the same elements in order.
 */
package lists

object ListFactory {
    fun of(array: Array<out Any?>): List<Any?> = array.toList()
}
