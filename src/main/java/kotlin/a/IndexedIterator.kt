/*
 * Wraps an iterator so that each next() yields an IndexedItem pairing a zero-based counter with
 * the element; remove always throws.
 */
package kotlin.a

class IndexedIterator<out T>(iterator: Iterator<T>) : MutableIterator<IndexedItem<T>> {
    private var index = 0
    private val iterator: Iterator<T> = iterator

    override fun hasNext(): Boolean {
        return iterator.hasNext()
    }

    override fun next(): IndexedItem<T> {
        return IndexedItem<T>((index++), iterator.next())
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
