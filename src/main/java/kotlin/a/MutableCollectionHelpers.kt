/*
 * Nullable-element helpers for mutable collections. removeAll deletes, through the iterator, every
 * element the predicate marks true. addAll passes a Collection to the bulk add and adds any other
 * iterable one element at a time. Both report whether anything changed.
 */
package kotlin.a

fun <T> MutableIterable<T?>.removeAll(predicate: (T?) -> Boolean): Boolean {
    return filterInPlace(predicate, true)
}

public fun <T> MutableCollection<in T?>.addAll(elements: Iterable<T?>): Boolean {
    if (elements is Collection) return addAll(elements)

    var result = false
    for (element in elements)
        if (add(element)) result = true
    return result
}


private fun <T> MutableIterable<T?>.filterInPlace(predicate: (T?) -> Boolean, predicateResultToRemove: Boolean): Boolean {
    var result = false
    val each = iterator()
    while (each.hasNext()) {
        if (predicate(each.next()) == predicateResultToRemove) {
            each.remove()
            result = true
        }
    }
    return result
}
