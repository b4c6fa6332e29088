/*
 * Array extensions for nullable elements. indexOf scans from the front, matching a null element
 * against null items and any other element by equals, and returns -1 when nothing matches;
 * contains checks that the index is not negative.
 */
package kotlin.a

fun <T> Array<out T?>.contains(element: T?): Boolean = indexOf(element) >= 0

fun <T> Array<out T?>.indexOf(element: T?): Int {
    if (element == null) {
        var index = 0
        for (item in this) {
            if (item == null) {
                return index
            }
            index++
        }
    }
    else {
        var index = 0
        for (item in this) {
            if (element == item) {
                return index
            }
            index++
        }
    }
    return -1
}

fun <T> Array<out T?>.firstOrNull(): T? {
    return if (isEmpty()) null else this[0]
}

fun <T> Array<out T?>.asListView(): List<T?> = asList()
