package kotlin.a

fun a(array: Array<out Any?>, isVarargs: Boolean): Array<Any?> = b(array, isVarargs)

public fun <T> a(vararg elements: T?): List<T?> = if (elements.size > 0) b_2.b(elements) else g.a()

/**
 * The single-element list comes from java.util.Collections and cannot change size.
 */
fun <T> a(element: T): List<T> = java.util.Collections.singletonList(element)

public fun <T> a(): List<T> = o.a

/**
 * Returns a new mutable ArrayList on every call, and non-empty input is copied through a_2 first.
 */
public fun <T> b(vararg elements: T?): java.util.ArrayList<T?> = if (elements.isEmpty()) java.util.ArrayList() else java.util.ArrayList(a_2(elements, true))

// Reuses the array when it already is a plain Object[] from varargs, otherwise copies it into one.
private fun <T> b(array: Array<out T>, isVarargs: Boolean): Array<Any?> =
        if (isVarargs && array.javaClass == Array<Any?>::class.java) array as Array<Any?>
        else java.util.Arrays.copyOf(array, array.size, Array<Any?>::class.java)
