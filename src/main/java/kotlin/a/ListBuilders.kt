package kotlin.a

/**
 * With isVarargs true, an Object[] is returned as it is. Otherwise it is always copied; for
 * example, a String[] becomes a new Object[].
 */
fun toArrayOfAny(array: Array<out Any?>, isVarargs: Boolean): Array<Any?> = copyToArrayOfAny(array, isVarargs)

/**
 * No elements gives the empty list. Otherwise the list is a fixed-size view over the varargs array
 * itself.
 */
public fun <T> listOf(vararg elements: T?): List<T?> = if (elements.size > 0) elements.asListView() else emptyReadOnlyList()

/**
 * The single-element list comes from java.util.Collections and cannot change size.
 */
fun <T> listOf(element: T): List<T> = java.util.Collections.singletonList(element)

public fun <T> emptyReadOnlyList(): List<T> = emptyList()

/**
 * Returns a new mutable ArrayList on every call, and non-empty input is copied from it.
 */
public fun <T> arrayListOf(vararg elements: T?): java.util.ArrayList<T?> = if (elements.isEmpty()) java.util.ArrayList() else java.util.ArrayList(elements.asListView())

// Reuses the array when it already is a plain Object[] from varargs, otherwise copies it into one.
private fun <T> copyToArrayOfAny(array: Array<out T>, isVarargs: Boolean): Array<Any?> =
        if (isVarargs && array.javaClass == Array<Any?>::class.java) array as Array<Any?>
        else java.util.Arrays.copyOf(array, array.size, Array<Any?>::class.java)
